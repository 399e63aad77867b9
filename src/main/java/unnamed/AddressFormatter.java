/*
 * Turns an optional address lookup result into display text. When the result is null, or its
 * address is null or empty, it falls back to the localized unknown-address string.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.esri.workforce.R;

public final class AddressFormatter {
    public static String getDisplayAddress(@NonNull final Context context,@Nullable final AddressResult addressResult){
        final String displayAddress;

        if(addressResult == null){
            displayAddress = getUnknownAddress(context);
        }
        else {
            final String address;

            address = addressResult.getAddress();

            // TextUtils.isEmpty treats null and "" alike, so an address of "" also shows the
            // unknown-address string.
            if(TextUtils.isEmpty(address)){
                displayAddress = getUnknownAddress(context);
            }
            else {
                displayAddress = address;
            }
        }

        return displayAddress;
    }

    private static String getUnknownAddress(final @NonNull Context context){
        return context.getString(R.string.unknown_address);
    }
}
