package com.fenvarix.spaontheavenue;

import com.fenvarix.backend.Backend;
import com.squareup.picasso.PicassoProvider;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Robolectric, with the backend stand-in started once and kept outside the sandboxes' class loaders,
 * so that every test class talks to the same server and can change its data.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		Backend.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.fenvarix.backend").doNotAcquirePackage("com.google.gson").build();
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Lifecycle.class;
	}

	/**
	 * Each test gets new app folders, so FileProvider's cached roots of an earlier test are dropped; and
	 * Robolectric creates no manifest content providers, so Picasso's, which gives Picasso the app, is set up.
	 */
	public static class Lifecycle extends DefaultTestLifecycle {
		@Override
		public void beforeTest(Method method) {
			super.beforeTest(method);
			try {
				Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
				cache.setAccessible(true);
				((Map<?, ?>) cache.get(null)).clear();
				Robolectric.setupContentProvider(PicassoProvider.class);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
