package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Each call returns a new banner, which the caller must attach.
 */
public interface BannerFactory {
    /**
     * Creates a new instance of a {@code BottomBanner} object for the given feature.
     *
     * @param feature represented by the banner
     * @return the new banner object
     */
    BottomBanner createBanner(@NonNull GeoElement feature);
}
