package com.synera.cards.client.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import com.facebook.FacebookSdk;
import com.synera.cards.client.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inflates the layout of every binding class through its inflate(LayoutInflater), so a layout that
 *  lacks a bound view (or holds it under another type) fails here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        // LoginButton (activity_welcome*) needs an initialised Facebook SDK
        FacebookSdk.setApplicationId(context.getString(R.string.app_id));
        FacebookSdk.sdkInitialize(context);
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        // <fragment> needs a FragmentActivity and is no bound view: an empty frame keeps its id
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                return "fragment".equals(name) ? new FrameLayout(c, attrs) : null;
            }

            @Override
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                return onCreateView(null, name, c, attrs);
            }
        });

        // the binding classes of this package, as the class path holds them
        String pkg = getClass().getPackage().getName();
        Set<String> names = new TreeSet<>();
        for (URL dir : Collections.list(getClass().getClassLoader().getResources(pkg.replace('.', '/')))) {
            String[] found = new File(dir.toURI()).list((d, n) -> n.endsWith("Binding.class"));
            if (found != null) names.addAll(Arrays.asList(found));
        }
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            Class<?> binding = Class.forName(pkg + "." + name.replace(".class", ""));
            try {
                ViewBinding b = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                if (b.getRoot() == null) failures.add(binding.getSimpleName() + ": no root");
            } catch (InvocationTargetException e) {
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(130, names.size());
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
