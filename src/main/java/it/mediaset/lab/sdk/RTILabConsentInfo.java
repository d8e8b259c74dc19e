package it.mediaset.lab.sdk;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.SOURCE;

import androidx.annotation.IntDef;

import com.google.auto.value.AutoValue;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.util.Map;

@AutoValue
public abstract class RTILabConsentInfo {

  public static RTILabConsentInfo create(
      boolean googlePersonalized,
      String consentString,
      String tcfPurposesString,
      String vendorsString,
      Map<Integer, Boolean> categoryPurposesMap,
      Map<Integer, Boolean> tcfPurposesMap) {

    // hasConsent is always false for instances made here; it is never derived from the purpose
    // maps.
    return new AutoValue_RTILabConsentInfo(
        false,
        googlePersonalized,
        consentString,
        tcfPurposesString,
        vendorsString,
        categoryPurposesMap,
        tcfPurposesMap);
  }

  /**
   * @deprecated get consent for each purpose with {@link RTILabConsentInfo#categoryPurposesMap()}
   *     and {@link RTILabConsentInfo#tcfPurposesMap()}
   * @return true if IAB consent has been provided
   */
  @Deprecated
  public abstract boolean hasConsent();

  /**
   * @return true if Ad personalization has been consent given by user
   */
  public abstract boolean googlePersonalized();

  /**
   * @return Tcf compliant consent string
   */
  public abstract String consentString();

  /**
   * @return Tcf purposes parsed as string of 1 and 0
   */
  public abstract String tcfPurposesString();

  /**
   * @return vendor ids parsed as string of 1 and 0
   */
  public abstract String vendorsString();

  /**
   * @return consent given for each category purpose
   */
  public abstract Map<Integer, Boolean> categoryPurposesMap();

  /**
   * @return consent given for each Tcf purpose
   */
  public abstract Map<Integer, Boolean> tcfPurposesMap();

  /** @return true if user has given consent to specified vendor */
  public boolean isVendorConsentGivenForVendorId(int id) {
    // Vendor ids are 1-based positions in vendorsString. For "10110", id 3 reads charAt(2), which
    // is '1', so the result is true. Id 6 exceeds the length and gives false, as does a null
    // string. An id below 1 throws StringIndexOutOfBoundsException.
    return vendorsString() != null && vendorsString().length() >= id && vendorsString().charAt(id - 1) == '1';
  }

  /**
   * Because toString is concrete here, AutoValue keeps this version, which leaves out both purpose
   * maps.
   */
  @Override
  public String toString() {
    return "hasConsent="
        + hasConsent()
        + ", googlePersonalized="
        + googlePersonalized()
        + ", consentString="
        + consentString()
        + ", tcfPurposesString="
        + tcfPurposesString()
        + ", vendorsString="
        + vendorsString();
  }

  /**
   * IntDef has source retention, so only lint checks these values; at runtime any int is accepted
   * as a purpose key.
   */
  @Target({METHOD, PARAMETER})
  @Retention(SOURCE)
  @IntDef({
    TcfPurpose.INFORMATION_STORAGE,
    TcfPurpose.BASIC_AD_SELECTION,
    TcfPurpose.AD_PERSONALISATION,
    TcfPurpose.PERSONALIZED_AD_SELECTION,
    TcfPurpose.CONTENT_PERSONALISATION,
    TcfPurpose.CONTENT_SELECTION,
    TcfPurpose.AD_EVALUATION,
    TcfPurpose.CONTENT_EVALUATION,
    TcfPurpose.AUDIENCE_INSIGHTS,
    TcfPurpose.PRODUCT_DEVELOP,
  })
  public @interface TcfPurpose {
    int INFORMATION_STORAGE = 1;
    int BASIC_AD_SELECTION = 2;
    int AD_PERSONALISATION = 3;
    int PERSONALIZED_AD_SELECTION = 4;
    int CONTENT_PERSONALISATION = 5;
    int CONTENT_SELECTION = 6;
    int AD_EVALUATION = 7;
    int CONTENT_EVALUATION = 8;
    int AUDIENCE_INSIGHTS = 9;
    int PRODUCT_DEVELOP = 10;
  }

  /**
   * Same as TcfPurpose: this is a lint-only constraint with no runtime check.
   */
  @Target({METHOD, PARAMETER})
  @Retention(SOURCE)
  @IntDef({
    CategoryPurpose.STRICTLY_REQUIRED,
    CategoryPurpose.BASIC_FUNCTIONALITIES,
    CategoryPurpose.UX_IMPROVEMENT,
    CategoryPurpose.MEASUREMENT,
    CategoryPurpose.AD_TARGETING,
  })
  public @interface CategoryPurpose {
    int STRICTLY_REQUIRED = 1;
    int BASIC_FUNCTIONALITIES = 2;
    int UX_IMPROVEMENT = 3;
    int MEASUREMENT = 4;
    int AD_TARGETING = 5;
  }
}
