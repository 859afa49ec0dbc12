/*
 * Carries a native template's style as a public JSON object.
 */
package com.elsarix.extension.adverts.platforms;

import org.json.JSONObject;

public class AdvertNativeAdTemplateStyle {

    public JSONObject json;

    @Override
    public String toString() {
        // A null json field makes this throw NullPointerException.
        return "AdvertNativeAdTemplateStyle[ " + json.toString() + " ]";
    }

}
