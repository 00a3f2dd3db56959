// Stand-in for the app's backend: area look-ups (current/areaGeo) of the local replacement server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Endpoints under /api/current/areaGeo/, over records/areas.json. */
final class AreaGeoApi {

    /** How far from an area's centre a point outside every box is still taken as in that area. */
    private static final double NEAR_KM = 100;

    private AreaGeoApi() {
    }

    static void register(StubServer s) {
        s.routes().get("/api/current/areaGeo/findByLatAndLon", req -> findByLatAndLon(s.data(), req));
        s.routes().get("/api/current/areaGeo/findByAreaName", req -> findByAreaName(s.data(), req));
    }

    /**
     * The area of a point as FindAreaByLatLon {lat, lon, province, city, district, adCode}: the
     * smallest area whose box holds the point, else the area with the nearest centre within
     * NEAR_KM; lat/lon are the point's. null for a point far from every area, 400 without lat/lon.
     */
    static Reply findByLatAndLon(Data data, Request req) throws Exception {
        Double lat = req.doubleParam("lat");
        Double lon = req.doubleParam("lon");
        if (lat == null || lon == null) {
            return Reply.error(400, "lat and lon are required");
        }
        List<JsonObject> areas = Json.objects(Json.arr(data.records("areas"), "areas"));
        JsonObject best = null;
        double bestSize = Double.MAX_VALUE;
        for (JsonObject a : areas) {
            JsonArray box = Json.arr(a, "box");
            if (lat >= box.get(0).getAsDouble() && lon >= box.get(1).getAsDouble()
                    && lat <= box.get(2).getAsDouble() && lon <= box.get(3).getAsDouble()) {
                double size = (box.get(2).getAsDouble() - box.get(0).getAsDouble())
                        * (box.get(3).getAsDouble() - box.get(1).getAsDouble());
                if (size < bestSize) {
                    bestSize = size;
                    best = a;
                }
            }
        }
        if (best == null) {
            best = Json.nearest(areas, lat, lon);
            if (best == null || Json.distanceKm(lat, lon, Json.num(best, "lat", 0), Json.num(best, "lon", 0)) > NEAR_KM) {
                return Reply.json(null);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        o.addProperty("province", Json.str(best, "province"));
        o.addProperty("city", Json.str(best, "city"));
        o.addProperty("district", Json.str(best, "district"));
        o.addProperty("adCode", Json.str(best, "adcode"));
        return Reply.json(o);
    }

    /**
     * The areas named areaName (a district, or a whole city when the area has no district; the
     * name may leave out its last character, e.g. 区 or 市) as a GeoJSON FeatureCollection: per area
     * properties {adcode, name, minLat, maxLat, minLon, maxLon} and its box as a MultiPolygon.
     */
    static Reply findByAreaName(Data data, Request req) throws Exception {
        String areaName = req.param("areaName", "").trim();
        JsonArray features = new JsonArray();
        for (JsonObject a : Json.objects(Json.arr(data.records("areas"), "areas"))) {
            String district = Json.str(a, "district");
            String name = district == null || district.isEmpty() ? Json.str(a, "city") : district;
            if (areaName.isEmpty() || !(name.equals(areaName) || name.equals(areaName + name.substring(name.length() - 1)))) {
                continue;
            }
            JsonArray box = Json.arr(a, "box");
            double minLat = box.get(0).getAsDouble();
            double minLon = box.get(1).getAsDouble();
            double maxLat = box.get(2).getAsDouble();
            double maxLon = box.get(3).getAsDouble();
            JsonObject props = new JsonObject();
            props.addProperty("adcode", Json.str(a, "adcode"));
            props.addProperty("name", name);
            props.addProperty("minLat", minLat);
            props.addProperty("maxLat", maxLat);
            props.addProperty("minLon", minLon);
            props.addProperty("maxLon", maxLon);
            JsonArray ring = Json.ring(minLat, minLon, maxLat, maxLon);
            JsonArray polygon = new JsonArray();
            polygon.add(ring);
            JsonArray multi = new JsonArray();
            multi.add(polygon);
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "MultiPolygon");
            geometry.add("coordinates", multi);
            JsonObject f = new JsonObject();
            f.addProperty("type", "Feature");
            f.add("properties", props);
            f.add("geometry", geometry);
            features.add(f);
        }
        JsonObject fc = new JsonObject();
        fc.addProperty("type", "FeatureCollection");
        fc.add("features", features);
        return Reply.json(fc);
    }
}
