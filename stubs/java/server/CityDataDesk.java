// Stand-in for the backend's city figures: housing data board, housing security, water quality, government affairs progress (desk of the server stand-in StandInServer).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's city figures that the life and home pages are fed from:
 * <ul>
 * <li>POST /platform/haofang/getDataDetail (JSON, no fields): the housing market's data board,
 * {newHouse, secondHand}, each {deals, area, averagePrice}, summed from the deals recorded by
 * {@link #addHouseDeal}; the average price per square metre is rounded to a whole yuan.</li>
 * <li>POST /nantongsmt/housingSecurity/getHousingSecurity.do (form field jsonData): the housing
 * security figures {applied, approved, housed} counted from the applications of
 * {@link #addHousingApplication}.</li>
 * <li>POST /nantongsmt/waterQuality/getWaterQualityToHome.do (form field jsonData): {stations,
 * qualified}, each station's latest reading {station, ph, turbidity, chlorine, qualified} judged by
 * the drinking-water limits (pH 6.5 to 8.5, turbidity at most 1 NTU, free chlorine 0.05 to 2 mg/L),
 * and how many stations pass.</li>
 * <li>POST /nantongsmt/governmentAffairs/getGovernProcess.do (form field jsonData {data: {token}}):
 * {applyRecordList} of the signed-in user's applications, latest first, each {title, status,
 * applyTime}; without a token NOT_LOGGED_IN.</li>
 * </ul>
 */
public class CityDataDesk {

    static final String DATA_BOARD = "/platform/haofang/getDataDetail";
    static final String HOUSING_SECURITY = "/nantongsmt/housingSecurity/getHousingSecurity.do";
    static final String WATER_QUALITY = "/nantongsmt/waterQuality/getWaterQualityToHome.do";
    static final String GOVERN_PROCESS = "/nantongsmt/governmentAffairs/getGovernProcess.do";

    static class Market {
        int deals;
        double area;
        long averagePrice;
        transient long amount;
    }

    static class Board {
        Market newHouse = new Market();
        Market secondHand = new Market();
    }

    static class Reading {
        String station;
        double ph;
        double turbidity;
        double chlorine;
        boolean qualified;
    }

    static class Affair {
        String title;
        String status;
        String applyTime;
    }

    private final Board board = new Board();
    private final List<String> applications = new ArrayList<>();
    private final Map<String, Reading> readings = new LinkedHashMap<>();
    private final Map<String, List<Affair>> affairs = new LinkedHashMap<>();

    CityDataDesk(StandInServer server) {
        server.register(DATA_BOARD, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return board();
            }
        });
        server.register(HOUSING_SECURITY, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return housingSecurity();
            }
        });
        server.register(WATER_QUALITY, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return waterQuality();
            }
        });
        server.register(GOVERN_PROCESS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                String token = StandInServer.string(StandInServer.dataOf(call.body), "token");
                return affairsOf(StandInServer.signedInToken(token));
            }
        });
    }

    /** Records a house sold: a new house or a second-hand one, its area (m²) and price (yuan). */
    public synchronized void addHouseDeal(boolean newHouse, double area, long price) {
        Market market = newHouse ? board.newHouse : board.secondHand;
        market.deals++;
        market.area += area;
        market.amount += price;
        market.averagePrice = Math.round(market.amount / market.area);
    }

    /** Records a housing security application: "applied", "approved" (waiting) or "housed". */
    public synchronized void addHousingApplication(String stage) {
        applications.add(stage);
    }

    /** Puts a station's latest reading in place of its earlier one. */
    public synchronized void putWaterReading(String station, double ph, double turbidity, double chlorine) {
        Reading reading = new Reading();
        reading.station = station;
        reading.ph = ph;
        reading.turbidity = turbidity;
        reading.chlorine = chlorine;
        reading.qualified = ph >= 6.5 && ph <= 8.5 && turbidity <= 1 && chlorine >= 0.05 && chlorine <= 2;
        readings.put(station, reading);
    }

    /** Records an application of the user with that token, at a time given as yyyy-MM-dd HH:mm. */
    public synchronized void addAffair(String token, String title, String status, String applyTime) {
        Affair affair = new Affair();
        affair.title = title;
        affair.status = status;
        affair.applyTime = applyTime;
        List<Affair> ofUser = affairs.get(token);
        if (ofUser == null) {
            ofUser = new ArrayList<>();
            affairs.put(token, ofUser);
        }
        ofUser.add(0, affair);
    }

    private synchronized Board board() {
        return board;
    }

    private synchronized Map<String, Integer> housingSecurity() {
        Map<String, Integer> answer = new LinkedHashMap<>();
        int approved = 0;
        int housed = 0;
        for (String stage : applications) {
            housed += "housed".equals(stage) ? 1 : 0;
            approved += "approved".equals(stage) || "housed".equals(stage) ? 1 : 0;
        }
        answer.put("applied", applications.size());
        answer.put("approved", approved);
        answer.put("housed", housed);
        return answer;
    }

    private synchronized Map<String, Object> waterQuality() {
        List<Reading> stations = new ArrayList<>(readings.values());
        int qualified = 0;
        for (Reading reading : stations) {
            qualified += reading.qualified ? 1 : 0;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("stations", stations);
        answer.put("qualified", qualified);
        return answer;
    }

    private synchronized Map<String, Object> affairsOf(String token) {
        List<Affair> ofUser = affairs.get(token);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("applyRecordList", ofUser == null ? new ArrayList<Affair>() : new ArrayList<>(ofUser));
        return answer;
    }
}
