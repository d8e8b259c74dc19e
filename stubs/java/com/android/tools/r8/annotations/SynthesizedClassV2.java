// Stand-in for r8's SynthesizedClassV2 marker annotation (on the desugared Criteo $_CC classes).
package com.android.tools.r8.annotations;

public @interface SynthesizedClassV2 {
    int kind();

    String versionHash();
}
