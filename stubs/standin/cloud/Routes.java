package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the paths of one module (account, smart home, parking...).

/**
 * One module's paths on the cloud stand-in: each module writes a class of its own
 * (e.g. AccountRoutes, ParkingRoutes) and adds one instance of it to {@link CloudServer}'s ROUTES list.
 */
public interface Routes {

    /**
     * Adds this module's paths, e.g. {@code router.on("/api/app/login", this::login)}.
     */
    void addTo(Router router);
}
