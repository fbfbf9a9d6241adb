// Host runner of the tests and the start command, beside the backend stand-in; not part of the app.
package stub.backend;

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
}
