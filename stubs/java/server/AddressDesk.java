// Stand-in for the backend's address book (desk of the server stand-in StandInServer).
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's address book of the signed-in user (the paths are the ones AddressApi
 * names; each needs the header token):
 * <ul>
 * <li>POST /api/auth/address/addNewUserAddress {addressName, addressMobile, provinceName, cityName,
 * countyName, detailAddress, isDefault}: stores the address under a new id and answers {id}.</li>
 * <li>POST /api/auth/address/getUserAddrByUserId {}: the user's addresses, the default one first.</li>
 * <li>POST /api/auth/address/updateUserAddress {id, ...}: replaces one of the user's addresses.</li>
 * <li>POST /api/auth/address/deleteUserAddress {id}: removes one of the user's addresses.</li>
 * <li>POST /api/auth/area/getOrgAreaList {}: the areas the service covers, a tree of
 * {code, name, children} (province, city, county).</li>
 * </ul>
 * A user has at most one default address: marking one ("1") unmarks the others. An address's
 * province, city and county must be a path of that tree, as deep as the tree goes.
 */
public class AddressDesk {

    static final String ADD = "/api/auth/address/addNewUserAddress";
    static final String LIST = "/api/auth/address/getUserAddrByUserId";
    static final String UPDATE = "/api/auth/address/updateUserAddress";
    static final String DELETE = "/api/auth/address/deleteUserAddress";
    static final String AREAS = "/api/auth/area/getOrgAreaList";
    public static final int NO_SUCH_ADDRESS = 1201;
    public static final int NO_SUCH_AREA = 1202;

    static class Area {
        String code;
        String name;
        List<Area> children;

        Area(String code, String name, Area... children) {
            this.code = code;
            this.name = name;
            this.children = children.length == 0 ? null : Arrays.asList(children);
        }
    }

    static final List<Area> AREA_TREE = Collections.singletonList(
            new Area("320000", "江苏省",
                    new Area("320600", "南通市",
                            new Area("320602", "崇川区"), new Area("320612", "通州区"), new Area("320614", "海门区"),
                            new Area("320623", "如东县"), new Area("320681", "启东市"), new Area("320682", "如皋市"),
                            new Area("320685", "海安市")),
                    new Area("320100", "南京市",
                            new Area("320102", "玄武区"), new Area("320104", "秦淮区"), new Area("320106", "鼓楼区"))));

    static class Address {
        String id;
        String addressName;
        String addressMobile;
        String provinceName;
        String cityName;
        String countyName;
        String detailAddress;
        String isDefault;
    }

    static class AddAnswer {
        String id;
    }

    private final UserDesk users;
    /** Per user id, that user's addresses by id in the order added. */
    private final Map<String, Map<String, Address>> books = new LinkedHashMap<>();
    private int lastId;

    AddressDesk(StandInServer server, UserDesk users) {
        this.users = users;
        server.register(ADD, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                Address address = read(call);
                address.id = String.valueOf(++lastId);
                put(book(call), address);
                AddAnswer answer = new AddAnswer();
                answer.id = address.id;
                return answer;
            }
        });
        server.register(LIST, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                List<Address> list = new ArrayList<>();
                for (Address address : book(call).values()) {
                    if ("1".equals(address.isDefault)) {
                        list.add(0, address);
                    } else {
                        list.add(address);
                    }
                }
                return list;
            }
        });
        server.register(UPDATE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                Map<String, Address> book = book(call);
                Address address = read(call);
                address.id = existing(book, call.string("id")).id;
                put(book, address);
                return null;
            }
        });
        server.register(AREAS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                AddressDesk.this.users.userIdOf(call.header("token"));
                return AREA_TREE;
            }
        });
        server.register(DELETE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                Map<String, Address> book = book(call);
                book.remove(existing(book, call.string("id")).id);
                return null;
            }
        });
    }

    /** The addresses stored for the phone's account, in the order added. */
    public synchronized List<String> detailAddressesOf(String mobile) {
        List<String> details = new ArrayList<>();
        UserDesk.Account account = users.accountOf(mobile);
        Map<String, Address> book = account == null ? null : books.get(account.userId);
        if (book != null) {
            for (Address address : book.values()) {
                details.add(address.detailAddress);
            }
        }
        return details;
    }

    private Map<String, Address> book(StandInServer.Call call) throws StandInServer.ApiException {
        String userId = users.userIdOf(call.header("token"));
        Map<String, Address> book = books.get(userId);
        if (book == null) {
            book = new LinkedHashMap<>();
            books.put(userId, book);
        }
        return book;
    }

    private static Address existing(Map<String, Address> book, String id) throws StandInServer.ApiException {
        Address address = id == null ? null : book.get(id);
        if (address == null) {
            throw new StandInServer.ApiException(NO_SUCH_ADDRESS, "地址不存在");
        }
        return address;
    }

    private static void put(Map<String, Address> book, Address address) {
        if ("1".equals(address.isDefault)) {
            for (Address other : book.values()) {
                other.isDefault = "0";
            }
        }
        book.put(address.id, address);
    }

    private static Address read(StandInServer.Call call) throws StandInServer.ApiException {
        Address address = new Address();
        address.addressName = call.string("addressName");
        address.addressMobile = call.string("addressMobile");
        address.provinceName = call.string("provinceName");
        address.cityName = call.string("cityName");
        address.countyName = call.string("countyName");
        address.detailAddress = call.string("detailAddress");
        address.isDefault = "1".equals(call.string("isDefault")) ? "1" : "0";
        if (isEmpty(address.addressName) || isEmpty(address.provinceName) || isEmpty(address.detailAddress)) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "请填写收货人、省和详细地址");
        }
        UserDesk.mobile(address.addressMobile);
        List<Area> level = AREA_TREE;
        for (String name : new String[]{address.provinceName, address.cityName, address.countyName}) {
            Area found = null;
            for (Area area : level == null ? Collections.<Area>emptyList() : level) {
                found = area.name.equals(name) ? area : found;
            }
            if (found == null && level != null) {
                throw new StandInServer.ApiException(NO_SUCH_AREA, "请选择所在地区");
            }
            level = found == null ? null : found.children;
        }
        return address;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
