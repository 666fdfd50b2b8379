/*
 * Abstract base for view styles holding state, weight, a regex pattern, flags and an attribute
 * map. Subclasses collect keys, fill or parse attributes from an Android AttributeSet, and copy
 * themselves. The to* helpers coerce loosely typed attribute values.
 */
package app.style;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ViewStyle {
    public static int UNSET = -1;
    public HashMap attributes;
    public int flags;
    public String pattern = null;
    public int state;
    /**
     * Chained assignment sets both state and weight to UNSET, which is -1.
     */
    public int weight = state = ViewStyle.UNSET;

    public abstract void collectKeys(HashSet set);

    public abstract void fillAttributes(HashMap map);

    public abstract void parseAttributes(Context context, AttributeSet attributeSet);

    public abstract ViewStyle copy();

    public float toFloat(Object obj) {
        if (obj instanceof Float) {
            return ((Float) obj).floatValue();
        }
        // Any other type is parsed from its string form, so "1.5" gives 1.5f, while non-numeric
        // text throws.
        return Float.parseFloat(obj.toString());
    }

    public boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        // Only a case-insensitive "true" string yields true, and any other text gives false.
        return Boolean.parseBoolean(obj.toString());
    }

    public int toInt(Object obj) {
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        return Integer.parseInt(obj.toString());
    }

    public ViewStyle copyFrom(ViewStyle viewStyle) {
        this.state = viewStyle.state;
        this.weight = viewStyle.weight;
        this.pattern = viewStyle.pattern;
        this.flags = viewStyle.flags;
        // Copies the map reference, so both styles then share one attributes map.
        this.attributes = viewStyle.attributes;
        return this;
    }

    public void setState(int i) {
        this.state = i;
    }

    public void parseExtras(HashMap map) {
    }



    public ViewStyle setWeight(int i) {
        this.weight = i;
        return this;
    }

    public boolean matchesPattern(String str) {
        String str2 = this.pattern;
        if (str2 == null || str == null) {
            return false;
        }
        // String.matches requires the whole input to match, so pattern "ab" rejects "abc".
        return str.matches(str2);
    }
}
