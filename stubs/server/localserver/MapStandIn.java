package localserver;

import android.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps engine of Play services, which Robolectric lacks (tests and the start
 * command only): hands the map callbacks that a
 * MapFragment has queued a GoogleMap whose engine does nothing, so the app's own map code runs.
 */
public final class MapStandIn {

    private MapStandIn() {
    }

    /** Delivers a map to every OnMapReadyCallback queued on the MapFragment. */
    public static GoogleMap makeReady(Fragment mapFragment) throws Exception {
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) nothing(ICameraUpdateFactoryDelegate.class));
        GoogleMap map = new GoogleMap((IGoogleMapDelegate) nothing(IGoogleMapDelegate.class));
        for (OnMapReadyCallback callback : queued(mapFragment)) {
            callback.onMapReady(map);
        }
        return map;
    }

    private static List<OnMapReadyCallback> queued(Object owner) throws Exception {
        List<OnMapReadyCallback> found = new ArrayList<>();
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(owner);
                if (value instanceof List) {
                    for (Object o : (List<?>) value) {
                        if (o instanceof OnMapReadyCallback) {
                            found.add((OnMapReadyCallback) o);
                        }
                    }
                } else if (value != null && value.getClass().getName().startsWith("com.google.android.gms.maps.MapFragment$")) {
                    found.addAll(queued(value));
                }
            }
        }
        return found;
    }

    /** An engine interface whose calls do nothing and return defaults or further such objects. */
    private static Object nothing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (m.getName().equals("hashCode")) {
                return System.identityHashCode(p);
            } else if (m.getName().equals("equals")) {
                return p == a[0];
            } else if (r == boolean.class) {
                return false;
            } else if (r == int.class) {
                return 0;
            } else if (r == float.class) {
                return 0f;
            } else if (r == double.class) {
                return 0d;
            } else if (r == long.class) {
                return 0L;
            } else if (r.isInterface() && r.getName().startsWith("com.google.android.gms")) {
                return nothing(r);
            }
            return null;
        });
    }
}
