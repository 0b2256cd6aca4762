// Stand-in for Facebook Audience Network (the served versions lack this API): every ad answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    /**
     * The ad and the expandable flag are ignored here, whereas the SDK's view shows the AdChoices
     * icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
