/*
 * Maps a layout resource id to the binding class for that layout, so inflating or binding
 * activity_expense, activity_show_expense or activity_pay_now through DataBindingUtil yields a
 * binding whose fields already hold the found views.
 */
package androidx.databinding;

import android.view.View;

import com.valronor.app.R;
import com.valronor.app.xyz.databinding.ActivityExpenseBinding;
import com.valronor.app.xyz.databinding.ActivityPayNowBinding;
import com.valronor.app.xyz.databinding.ActivityShowExpenseBinding;

/**
 * What the data binding compiler generates for this app: DataBindingUtil asks it for the binding
 * of each of the three bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_expense) {
            return new ActivityExpenseBinding(component, view);
        } else if (layoutId == R.layout.activity_show_expense) {
            return new ActivityShowExpenseBinding(component, view);
        } else if (layoutId == R.layout.activity_pay_now) {
            return new ActivityPayNowBinding(component, view);
        }
        // Any other layout id gets null, as does each lookup in the methods below.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null whatever the views are, so no layout here is bound from several roots.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
