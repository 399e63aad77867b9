/*
 * Applies light, regular or medium sans-serif typefaces to text views, creating the typeface by
 * family name on every call. Medium uses the sans-serif-medium family on Lollipop and later. On
 * older versions it falls back to the regular family, and applyMedium makes the style bold to
 * imitate the heavier weight.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.TextView;

public final class TypefaceUtils
{
    public static void applyMedium(@NonNull TextView t) 
    {
        applyMedium(t, Typeface.NORMAL);
    }

    public static void applyMedium(@NonNull TextView t,
                                   int style) 
    {
        // Before Lollipop there is no medium font, so a bold style stands in for it.
        int emulatedStyle = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                (style == Typeface.ITALIC ? Typeface.BOLD_ITALIC : Typeface.BOLD) :
                style;
        // Below Lollipop, ITALIC becomes BOLD_ITALIC and any other style becomes BOLD; from
        // Lollipop on the given style is used unchanged.
        t.setTypeface(getMedium(), emulatedStyle);
    }

    public static void applyLight(@NonNull TextView v) 
    {
        v.setTypeface(getLight());
    }

    public static void applyRegular(@NonNull TextView v) 
    {
        v.setTypeface(getRegular());
    }

    public static void applyRegular(@NonNull TextView v,
                                    int style) 
    {
        v.setTypeface(getRegular(), style);
    }


    private static Typeface createRegular(int attrs)
    {        
        return createTypeface("sans-serif", attrs);
    }

    private static Typeface createLight(int attrs)
    {        
        return createTypeface("sans-serif-light", attrs);
    }

    private static Typeface createMedium(int attrs)
    {        
        // This uses the same version check as applyMedium, so below Lollipop the regular family
        // and the bolded style always go together.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                createTypeface("sans-serif-medium", attrs) :
                createRegular(attrs);
    }

    private static Typeface getRegular()
    {
        return createRegular(Typeface.NORMAL);
    }

    private static Typeface getLight() 
    {
        return createLight(Typeface.NORMAL);
    }

    private static Typeface getMedium()
    {
        return createMedium(Typeface.NORMAL);
    }

    private static Typeface createTypeface(String name, int style)
    {
        // Nothing is cached; each apply call asks Typeface.create for the family again.
        return Typeface.create(name, style);        
    }
}
