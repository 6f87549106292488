package com.garneren.business.search;

import com.garneren.business.search.more.binder.BanshiItemBinder;
import com.garneren.business.search.more.binder.PolicyItemBinder;
import com.garneren.business.search.more.binder.ServiceItemBinder;
import com.garneren.business.search.more.binder.ZqhItemBinder;
import com.garneren.business.search.more.binder.ZqhServiceItemBinder;
import com.garneren.business.search.R;
import com.garneren.lib.search.ConverterRegistry;
import com.garneren.lib.search.ItemConverter;

/**
 * The search result types and the binder (ItemConverter) that renders each; a type's view type is
 * its binder's layout id.
 */
public class SearchTypes {

    /**
     * ConverterRegistry scene of the search results
     */
    public static final String SCENE = "search";

    public static final String SERVICE = "personal_service";
    public static final String UNION = "personal_union";
    public static final String UNION_SERVICE = "personal_union_service";
    public static final String WORK_GUIDE = "personal_work_guide";
    public static final String POLICY = "personal_policy_rule";

    public static void init() {
        ConverterRegistry.getInstance(SCENE)
                .register(SERVICE, new ServiceItemBinder())
                .register(UNION, new ZqhItemBinder())
                .register(UNION_SERVICE, new ZqhServiceItemBinder())
                .register(WORK_GUIDE, new BanshiItemBinder())
                .register(POLICY, new PolicyItemBinder());
    }

    /**
     * The view type of a result type; 0 for a type without binder (or before init).
     */
    public static int toItemType(String type) {
        ItemConverter converter = ConverterRegistry.getInstance(SCENE).getConverter(type);
        return converter == null ? 0 : converter.getViewType();
    }

    /**
     * The title of a result group of the type; 0 for an unknown type.
     */
    public static int titleOf(String type) {
        if (SERVICE.equals(type)) {
            return R.string.search_type_service;
        } else if (UNION.equals(type)) {
            return R.string.search_type_union;
        } else if (UNION_SERVICE.equals(type)) {
            return R.string.search_type_union_service;
        } else if (WORK_GUIDE.equals(type)) {
            return R.string.search_type_work_guide;
        } else if (POLICY.equals(type)) {
            return R.string.search_type_policy;
        }
        return 0;
    }
}
