/*
 * Extends the default React Native package, which MainReactPackage supplies, with app-specific
 * native modules and view managers. It keeps every module the parent returns and appends five
 * more. It swaps two default view managers for custom ones and adds a signature pad view manager.
 * ReactNativeManager registers this package when it builds the instance manager.
 */
package com.alterel.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;
import com.alterel.react.component.RCTSwipeRefreshLayoutManager;
import com.alterel.react.component.ReactImageViewManager;
import com.alterel.react.component.SignaturePadViewManager;
import com.alterel.react.module.AppInfoModule;
import com.alterel.react.module.LocalBroadcastModule;
import com.alterel.react.module.PaymentModule;
import com.alterel.react.module.SplashModule;
import com.alterel.react.module.WeChatModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Provider;

class AppReactPackage extends MainReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        // Copies the parent's list into a new list so that appending does not touch the parent's
        // list; the list is raw-typed so the specs can be added.
        List list = new ArrayList<>(super.getNativeModules(reactContext));

        // Each spec pairs a module class with a Provider, so a module is only constructed, with
        // the shared context, when the bridge calls get().
        list.addAll(Arrays.asList(
                new ModuleSpec(LocalBroadcastModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new LocalBroadcastModule(reactContext);
                    }
                }),
                new ModuleSpec(SplashModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new SplashModule(reactContext);
                    }
                }),
                new ModuleSpec(AppInfoModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new AppInfoModule(reactContext);
                    }
                }),
                new ModuleSpec(PaymentModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new PaymentModule(reactContext);
                    }
                }),
                new ModuleSpec(WeChatModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new WeChatModule(reactContext);
                    }
                })
        ));

        return list;
    }

    /**
     * 用自定义的 SwipeRefreshLayout 和 Image 组件替换默认的实现
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The parent's list is edited in place through its iterator, which allows removal during
        // the loop.
        List<ViewManager> list = super.createViewManagers(reactContext);
        for (ListIterator<ViewManager> it = list.listIterator(); it.hasNext();) {
            ViewManager viewManager = it.next();
            Class cls = viewManager.getClass();
            // Matching uses exact class equality, so only these two default managers are removed
            // and any subclass of them is left in place.
            if (SwipeRefreshLayoutManager.class.equals(cls)
                    || ReactImageManager.class.equals(cls)) {
                it.remove();
            }
        }
        // The replacements are added after the removal loop so they are never matched and removed
        // by it.
        list.add(new RCTSwipeRefreshLayoutManager());
        list.add(new ReactImageViewManager());
        list.add(new SignaturePadViewManager());
        return list;
    }

    /**
     * Delegates unchanged to the parent, like createJSModules below.
     */
    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return super.getReactModuleInfoProvider();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return super.createJSModules();
    }

}
