/*
 * Checks under Robolectric that toString of AdvertNativeAdTemplateStyle puts the JSON held in its
 * public json field inside square brackets after the class name, as in
 * AdvertNativeAdTemplateStyle[ {"backgroundColor":"#FFFFFF"} ].
 */
package com.elsarix.extension.adverts.platforms;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertNativeAdTemplateStyleTest {

    @Test
    public void toStringShowsTheJson() throws Exception {
        AdvertNativeAdTemplateStyle style = new AdvertNativeAdTemplateStyle();
        style.json = new JSONObject().put( "backgroundColor", "#FFFFFF" );
        assertEquals( "AdvertNativeAdTemplateStyle[ {\"backgroundColor\":\"#FFFFFF\"} ]", style.toString() );
    }

}
