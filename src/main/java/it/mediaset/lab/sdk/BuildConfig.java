package it.mediaset.lab.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
      public static final String LIBRARY_PACKAGE_NAME = "it.mediaset.lab.sdk";
                public static final boolean DEBUG = false;
        
      public static final String BUILD_TYPE = "release";
      public static final String RTI_SUFFIX_PROVIDER = "rti.lab.sdk.provider";
      public static final String LIBRARY_VERSION_NAME = "2.4.20";
        public static final boolean ENABLE_ANALYTICS_LOG = false;
      }
