/* Small replacement for MaterialSpinner (not served by any registry): only the members the app calls. */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

/**
 * A Spinner whose android:hint, when given, is shown as the first item until the user picks another.
 */
public class MaterialSpinner extends AppCompatSpinner {
    private final CharSequence hint;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int hintRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
        hint = hintRes != 0 ? context.getText(hintRes) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (hint == null || adapter == null) {
            super.setAdapter(adapter);
            return;
        }
        ArrayAdapter<Object> withHint = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        withHint.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        withHint.add(hint);
        // Items are copied once here, so later changes to the adapter don't show, whereas the
        // library wraps the given adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            withHint.add(adapter.getItem(i));
        }
        super.setAdapter(withHint);
    }

    public void setPaddingSafe(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
