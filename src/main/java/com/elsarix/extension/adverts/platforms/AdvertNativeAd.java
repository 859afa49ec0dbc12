/*
 * Defines what a native advert must offer: loading one or several ads, reporting whether loading
 * is under way or done, holding view parameters, and showing the ad through either a custom layout
 * id or a styled template, then switching its visibility.
 */
package com.elsarix.extension.adverts.platforms;

public interface AdvertNativeAd{
    
    void loadAd( AdvertRequest request );
    /**
     * The int options value is passed through untyped.
     */
    public void loadAds( final AdvertRequest request, final int options );
    
    boolean isLoading();
    boolean isLoaded();

    void setViewParams( AdvertViewParams viewParams );
    AdvertViewParams getViewParams();

    boolean showWithCustom( String id, AdvertViewParams params );
    boolean showWithTemplate( String templateId, AdvertViewParams params, AdvertNativeAdTemplateStyle templateStyle );

    boolean isVisible();
    void visible( boolean visible );

}
