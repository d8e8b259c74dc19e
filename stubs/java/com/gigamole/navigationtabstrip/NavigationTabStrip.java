// Stand-in for the NavigationTabStrip library view (only its type and inflation constructor are used).
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NavigationTabStrip extends View {
    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
