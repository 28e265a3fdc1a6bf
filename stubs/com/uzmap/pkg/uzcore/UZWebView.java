// Stand-in for the host engine's web view: the host activity and the app config's feature values. See README.
package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.EntranceActivity;

import java.util.HashMap;
import java.util.Map;

public class UZWebView {
    private final EntranceActivity mActivity;
    private final Map<String, Map<String, String>> mFeatures;
    private boolean mImmerse;

    public UZWebView(EntranceActivity activity, Map<String, Map<String, String>> features) {
        mActivity = activity;
        mFeatures = features == null ? new HashMap<String, Map<String, String>>() : features;
    }

    public EntranceActivity getActivity() {
        return mActivity;
    }

    public String getFeatureValue(String feature, String key) {
        Map<String, String> values = mFeatures.get(feature);
        return values == null ? null : values.get(key);
    }

    public boolean isImmerse() {
        return mImmerse;
    }

    public void setImmerse(boolean immerse) {
        mImmerse = immerse;
    }
}
