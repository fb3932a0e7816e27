// Stand-in for Fabric Loader: the launcher. Makes a game class loader and runs standin.client.Session
// through it, with the thread context class loader set to that loader.
package standin.loader;

import java.lang.reflect.InvocationTargetException;

public final class Launch {
    private Launch() {
    }

    public static void main(String[] args) throws Exception {
        ClassLoader game = StandInLoader.newGameLoader();
        Thread.currentThread().setContextClassLoader(game);
        try {
            Class.forName("standin.client.Session", true, game).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception cause) {
                throw cause;
            }
            throw (Error) e.getCause();
        }
    }
}
