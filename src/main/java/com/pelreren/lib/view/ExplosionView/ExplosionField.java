package com.pelreren.lib.view.ExplosionView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 爆炸效果的覆盖层。The guide page only declares a field of this type and never creates or
 * drives one, so the class holds no effect of its own.
 */
public class ExplosionField extends View {

    public ExplosionField(Context context) {
        super(context);
    }

    public ExplosionField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
