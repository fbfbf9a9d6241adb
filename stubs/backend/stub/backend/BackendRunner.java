// Host runner of the tests and the start command, beside the backend stand-in; not part of the app.
package stub.backend;

import java.lang.reflect.Method;
import java.util.Set;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Part of the host, not of the app: the Robolectric runner of the tests and of the start command. It starts the
 * backend stand-in and keeps its package out of Robolectric's sandbox class loaders, so one server and one store
 * serve the whole JVM.
 */
public class BackendRunner extends RobolectricTestRunner {

	public BackendRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		Backend.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stub.backend").build();
	}

	/**
	 * Lets the app's requests still in flight answer within the test that sent them (at most 5 s), so that no late
	 * answer runs while the next test's application is being set up.
	 */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			ClassLoader l = bootstrappedMethod.getDeclaringClass().getClassLoader();
			Method idle = l.loadClass("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper");
			Set<?> live = (Set<?>) l.loadClass("com.galberio.easyandroid.http.FFHttpClient").getField("LIVE").get(null);
			for (int i = 0; i < 100 && !live.isEmpty(); i++) {
				Thread.sleep(50);
				idle.invoke(null);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			super.afterTest(method, bootstrappedMethod);
		}
	}
}
