// The data-binding mapper the Android build generates for the bonx.co.sdk module, written by
// hand like the app's own DataBinderMapperImpl, which lists it as a dependency. The module has no
// data-binding layouts here; its property ids are those of bonx.co.sdk.BR.
package bonx.co.sdk;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrNames.NAMES.get(id);
    }

    /** Names of the constants of bonx.co.sdk.BR by value, read once on first use. */
    private static final class BrNames {
        static final SparseArray<String> NAMES = new SparseArray<>();

        static {
            for (Field field : BR.class.getFields()) {
                if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                    try {
                        NAMES.put(field.getInt(null), field.getName());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
