/*
 * Validates kit configs by reflection. collectMissing walks the fields of a StrictClass config and
 * of its superclasses. Each null or empty-string field goes into the required or the optional
 * list, depending on its Required annotation, and every other value is checked in turn under a
 * dotted name prefix. isValid passes when no required field is missing, while getMissingParamsText
 * reports both lists. A config whose class lacks StrictClass is always valid.
 */
package it.mediaset.lab.sdk.internal;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of kit configs. In a {@link StrictClass} every {@link Required} field must be set (a
 * String non-empty); fields holding another {@link StrictClass} are checked the same way.
 */
public abstract class RTILabBaseKitConfig {

  public boolean isValid() {
    List<String> required = new ArrayList<>();
    // Optional misses go into a throwaway list, so they never affect validity.
    collectMissing(this, "", required, new ArrayList<>());
    return required.isEmpty();
  }

  /** Names the missing required and optional params, "" when none is missing. */
  public String getMissingParamsText() {
    List<String> required = new ArrayList<>();
    List<String> optional = new ArrayList<>();
    collectMissing(this, "", required, optional);
    StringBuilder sb = new StringBuilder();
    if (!required.isEmpty()) {
      // With required [a, b.c] and optional [d], the result is "Missing required params: [a, b.c].
      // Missing optional params: [d]."
      sb.append("Missing required params: ").append(required).append(". ");
    }
    if (!optional.isEmpty()) {
      sb.append("Missing optional params: ").append(optional).append(".");
    }
    // trim removes the trailing space that is left when only required params are missing.
    return sb.toString().trim();
  }

  private static void collectMissing(Object config, String prefix, List<String> required, List<String> optional) {
    // StrictClass is not @Inherited, so a subclass must carry the annotation itself to be checked.
    if (!config.getClass().isAnnotationPresent(StrictClass.class)) {
      return;
    }
    // Walks up the superclasses so fields declared in a base config are checked too, stopping
    // before Object.
    for (Class<?> c = config.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        // Static constants and compiler-added fields, such as an inner class's outer reference,
        // are skipped.
        if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
          continue;
        }
        // Required so that private config fields can be read.
        field.setAccessible(true);
        Object value;
        try {
          value = field.get(config);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
        String name = prefix + field.getName();
        if (value == null || (value instanceof String && ((String) value).isEmpty())) {
          (field.isAnnotationPresent(Required.class) ? required : optional).add(name);
        } else {
          // Every non-empty value is passed on, but only values whose class has StrictClass are
          // inspected; field x inside field net is reported as "net.x".
          collectMissing(value, name + ".", required, optional);
        }
      }
    }
  }
}
