// Stand-in for the app's back-end server: the retail-clinic calls (clinics near a point, their details, free times, places in line, visits).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers the paths of com.dordevan.minuteclinic.datasource.CvsRestService. The clinics (address,
 * coordinates, hours, services) come from content/minuteclinic.json; the places held in line and the
 * booked visits are what the app posts. A clinic's free times are the half hours of its opening hours,
 * outside its break, that are still ahead and not booked; each place held today adds 15 minutes of
 * walk-in wait. A ZIP code is located at the clinics that have it, else at those of its area.
 */
final class MinuteClinic {
    private static final double RADIUS_MILES = 25;
    private static final int MINUTES_PER_PLACE = 15;

    private final JsonArray clinics;
    /** Booked visit times ("yyyy-MM-ddTHH:mm", the clinic's local time) per clinic. */
    private final Map<String, Set<String>> booked = new ConcurrentHashMap<>();
    /** Places held in line per clinic and day. */
    private final Map<String, Integer> held = new ConcurrentHashMap<>();
    private final AtomicLong codes = new AtomicLong(100000);

    MinuteClinic(JsonElement clinics) {
        this.clinics = clinics != null && clinics.isJsonArray() ? clinics.getAsJsonArray() : new JsonArray();
    }

    BackendServer.Reply handle(BackendServer.Request r) {
        String what = r.segment(1) == null ? "" : r.segment(1);
        if (r.method.equals("GET") && what.equals("clinics") && r.segment(2) == null) {
            return near(coordinate(r.query.get("latitude")), coordinate(r.query.get("longitude")));
        } else if (r.method.equals("GET") && what.equals("clinics") && "details".equals(r.segment(2))) {
            return details(r.query.getOrDefault("clinicIds", ""));
        } else if (r.method.equals("GET") && what.equals("clinics") && "timeslots".equals(r.segment(3))) {
            return slots(r.segment(2), LocalDate.parse(r.query.get("startDate")), LocalDate.parse(r.query.get("endDate")));
        } else if (r.method.equals("POST") && what.equals("holdplaceinline")) {
            return hold(r.json().getAsJsonObject("appointment"));
        } else if (r.method.equals("POST") && what.equals("appointments")) {
            return book(r.json().getAsJsonObject("appointment"));
        } else if (r.method.equals("GET") && what.equals("location")) {
            return locate(r.query.getOrDefault("zip", ""));
        }
        return BackendServer.fail(404, "No such endpoint: minuteclinic/" + what);
    }

    private static JsonObject header(String code, String title, String description) {
        return Json.object("statusCode", code, "statusTitle", title, "statusDescription", description);
    }

    private static JsonObject success() {
        return header("0", "Success", "Success");
    }

    private static JsonObject locator(List<JsonObject> infos) {
        return Json.object("locatorResponse", Json.object("header", success(),
                "listOfClinics", Json.object("clinicList", Json.object("clinicInfo", Json.array(infos)))));
    }

    private JsonObject clinic(String id) {
        for (JsonElement e : clinics) {
            if (id != null && id.equals(Json.string(e.getAsJsonObject(), "clinicId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private BackendServer.Reply near(double latitude, double longitude) {
        List<Object[]> found = new ArrayList<>();
        for (JsonElement e : clinics) {
            JsonObject c = e.getAsJsonObject();
            double miles = miles(latitude, longitude, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
            if (miles <= RADIUS_MILES) {
                found.add(new Object[]{miles, c});
            }
        }
        found.sort(Comparator.comparingDouble(o -> (Double) o[0]));
        List<JsonObject> infos = new ArrayList<>();
        for (Object[] f : found) {
            JsonObject c = (JsonObject) f[1];
            infos.add(Json.object("clinicId", Json.string(c, "clinicId"), "storeId", Json.string(c, "storeId"),
                    "staticInfo", Json.object("distance", String.format(Locale.US, "%.1f", (Double) f[0]),
                            "address", c.get("address"), "geographicLat", Json.string(c, "latitude"),
                            "geographicLong", Json.string(c, "longitude"), "clinicPhone", Json.string(c, "phone"),
                            "clinicHours", c.get("hours"))));
        }
        return BackendServer.ok(locator(infos));
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private BackendServer.Reply details(String ids) {
        List<JsonObject> infos = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject c = clinic(id);
            if (c == null) {
                continue;
            }
            ZoneId zone = ZoneId.of(Json.string(c, "timeZone"));
            LocalDate today = LocalDate.now(zone);
            boolean openToday = !slotTimes(c, id, today).isEmpty();
            boolean holds = c.get("holdPlaceInLine").getAsBoolean();
            int waiting = held.getOrDefault(id + " " + today, 0);
            infos.add(Json.object("clinicId", id, "timeZone", Json.string(c, "timeZone"),
                    "dynamicinfo", Json.object("walkinWelcome", "Y",
                            "walkinWaitime", waiting * MINUTES_PER_PLACE + " min",
                            "visitTodayStatus", openToday ? "Y" : "N",
                            "visitAnotherDayStatus", "Y",
                            "hmpilEnabledStatus", holds && openToday ? "Y" : "N",
                            "servicesOffered", c.get("services"),
                            "minuteclinicTempHours", new JsonArray())));
        }
        return BackendServer.ok(locator(infos));
    }

    /** The free half hours of a day, "HH:mm" in the clinic's time. */
    private List<String> slotTimes(JsonObject c, String id, LocalDate date) {
        List<String> out = new ArrayList<>();
        ZoneId zone = ZoneId.of(Json.string(c, "timeZone"));
        LocalDateTime now = LocalDateTime.now(zone);
        DayOfWeek day = date.getDayOfWeek();
        Set<String> taken = booked.getOrDefault(id, Set.of());
        for (JsonElement e : c.getAsJsonArray("hours")) {
            JsonObject h = e.getAsJsonObject();
            if (!day.name().equalsIgnoreCase(Json.string(h, "weekday"))) {
                continue;
            }
            LocalTime end = LocalTime.parse(Json.string(h, "endtime"));
            String breakStart = Json.string(h, "breakstart");
            String breakEnd = Json.string(h, "breakend");
            // A slot is a half hour that ends by closing time; hours never run past midnight.
            for (LocalTime t = LocalTime.parse(Json.string(h, "starttime"));
                    t.plusMinutes(30).isAfter(t) && !t.plusMinutes(30).isAfter(end); t = t.plusMinutes(30)) {
                boolean inBreak = breakStart != null && breakEnd != null
                        && !t.isBefore(LocalTime.parse(breakStart)) && t.isBefore(LocalTime.parse(breakEnd));
                LocalDateTime at = date.atTime(t);
                if (!inBreak && at.isAfter(now) && !taken.contains(at.toString())) {
                    out.add(t.toString());
                }
            }
        }
        return out;
    }

    private BackendServer.Reply slots(String id, LocalDate start, LocalDate end) {
        JsonObject c = clinic(id);
        if (c == null) {
            return BackendServer.fail(404, "No such clinic");
        }
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            JsonArray times = new JsonArray();
            slotTimes(c, id, d).forEach(times::add);
            days.add(Json.object("visitDate", d.toString(), "clinicId", Integer.parseInt(id), "timeSlots", times));
        }
        return BackendServer.ok(Json.object("availableTimeslotsResponse",
                Json.object("header", success(), "details", Json.array(days))));
    }

    private static String missing(JsonObject a) {
        for (String field : new String[]{"clinicId", "consumerFirstName", "consumerLastName", "dateOfBirth", "consumerPhone"}) {
            String value = Json.string(a, field);
            if (value == null || value.isEmpty()) {
                return field;
            }
        }
        return null;
    }

    private BackendServer.Reply hold(JsonObject a) {
        String problem = a == null ? "appointment" : missing(a);
        JsonObject c = a == null ? null : clinic(Json.string(a, "clinicId"));
        if (problem != null || c == null || !c.get("holdPlaceInLine").getAsBoolean()) {
            return new BackendServer.Reply(400, Json.object("availableTimeslotsResponse", Json.object("header",
                    header("1", "Not held", problem != null ? "Missing " + problem : "This clinic holds no places in line"))));
        }
        String id = Json.string(c, "clinicId");
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(Json.string(c, "timeZone")));
        int ahead = held.merge(id + " " + now.toLocalDate(), 1, Integer::sum) - 1;
        String code = "H" + codes.incrementAndGet();
        OffsetDateTime visit = now.plusMinutes((long) ahead * MINUTES_PER_PLACE).truncatedTo(ChronoUnit.MINUTES).toOffsetDateTime();
        return BackendServer.ok(Json.object("holdMyPlaceInLineResponse", Json.object("header", success(),
                "details", Json.object("holdMyPlaceInLine", Json.object("clinicId", Integer.parseInt(id),
                        "confirmationCode", code, "approximateVisitDateTime", visit.toString(), "xid", code,
                        "estimatedWaitTime", ahead * MINUTES_PER_PLACE)))));
    }

    private BackendServer.Reply book(JsonObject a) {
        String problem = a == null ? "appointment" : missing(a);
        JsonObject c = a == null ? null : clinic(Json.string(a, "clinicId"));
        LocalDateTime at = null;
        if (problem == null && c != null) {
            // The app sends the time it showed, with the device's offset; the slot is that local time.
            at = OffsetDateTime.parse(Json.string(a, "visitDateTime")).toLocalDateTime().truncatedTo(ChronoUnit.MINUTES);
        }
        String id = c == null ? null : Json.string(c, "clinicId");
        if (at == null || !slotTimes(c, id, at.toLocalDate()).contains(at.toLocalTime().toString())
                || !booked.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(at.toString())) {
            return new BackendServer.Reply(409, Json.object("appointmentResponse", Json.object("header",
                    header("1", "Not booked", problem != null ? "Missing " + problem : "This time is not free"))));
        }
        String code = "A" + codes.incrementAndGet();
        return BackendServer.ok(Json.object("appointmentResponse", Json.object("header", success()),
                "details", Json.object("appointment", Json.object("clinicId", Integer.parseInt(id),
                        "confirmationCode", code, "visitDateTime", Json.string(a, "visitDateTime"), "xid", code))));
    }

    /** A coordinate as the app formats it, in the device's locale (a decimal comma too). */
    private static double coordinate(String text) {
        return Double.parseDouble(String.valueOf(text).replace(',', '.'));
    }

    /** The middle of the clinics with this ZIP code, else of those in its area (the same first three digits). */
    private BackendServer.Reply locate(String zip) {
        JsonArray places = zip.isEmpty() ? new JsonArray() : located(zip, zip.length());
        return BackendServer.ok(Json.object("latLong", places.isEmpty() && zip.length() >= 3 ? located(zip, 3) : places));
    }

    private JsonArray located(String zip, int digits) {
        double lat = 0;
        double lon = 0;
        int n = 0;
        for (JsonElement e : clinics) {
            JsonObject c = e.getAsJsonObject();
            String at = Json.string(c.getAsJsonObject("address"), "zip");
            if (at.length() >= digits && zip.length() >= digits && zip.regionMatches(0, at, 0, digits)) {
                lat += c.get("latitude").getAsDouble();
                lon += c.get("longitude").getAsDouble();
                n++;
            }
        }
        JsonArray places = new JsonArray();
        if (n > 0) {
            places.add(Json.object("latitude", lat / n, "longitude", lon / n));
        }
        return places;
    }
}
