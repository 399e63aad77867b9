/*
 * Builds picture marker symbols from drawable resources and renders symbol swatches as bitmaps. A
 * swatch is delivered either to a FutureCallback or through an RxJava Single that wraps the same
 * callback path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.common.util.concurrent.FutureCallback;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class SymbolBitmaps
{
    private static final String TAG = SymbolBitmaps.class.getSimpleName();

    private SymbolBitmaps()
    {
        // This exists just to prevent class instantiation for what is essentially a bag of static methods.
    }

    public static PictureMarkerSymbol createMarkerSymbol(@NonNull Context context, @DrawableRes int drawableResId)
    {
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable pointDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, drawableResId);
        PictureMarkerSymbol pointSymbol = new PictureMarkerSymbol(pointDrawable);
        // The marker is 32 by 32 with a vertical offset of 16, half its height, and no horizontal
        // offset.
        pointSymbol.setWidth(32f);
        pointSymbol.setHeight(32f);
        pointSymbol.setOffsetX(0f);
        pointSymbol.setOffsetY(16f);
        return pointSymbol;
    }

    public static void loadSwatch(@NonNull final Context context, @NonNull final Symbol symbol,
            @NonNull FutureCallback<Bitmap> bitmapFutureCallback)
    {
        // Passes 0 as the swatch background colour and sends the asynchronous result or failure to
        // the given callback.
        FutureUtils.addCallback(symbol.createSwatchAsync(context, 0), bitmapFutureCallback);
    }

    public static Single<Bitmap> createSwatch(@NonNull final Context context, @NonNull final Symbol symbol)
    {
        // Nothing is requested until a subscriber arrives, and each subscriber starts its own
        // swatch request. The callback's success or failure becomes the Single's value or error.
        return Single.create(new SingleOnSubscribe<Bitmap>()
        {
            @Override
            public void subscribe(final SingleEmitter<Bitmap> emitter) throws Exception
            {
                loadSwatch(context, symbol, new FutureCallback<Bitmap>()
                {
                    @Override
                    public void onSuccess(Bitmap result)
                    {
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable t)
                    {
                        emitter.onError(t);
                    }
                });
            }
        });
    }
}
