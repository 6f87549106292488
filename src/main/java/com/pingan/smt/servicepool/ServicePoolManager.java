/*
 * Keeps the service pool, entries of identifier and route, in a DBFlow table with an in-memory map
 * in front. init must configure DBFlow before any query; loadAll, saveAll and cacheAll fill the
 * map, removeByIdentifiers and deleteAllData clear it along with the rows, and getRoute reads the
 * map once it holds anything. Every method that touches the map runs under the instance lock.
 */
package com.pingan.smt.servicepool;

import android.content.Context;

import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.pingan.smt.servicepool.net.data.ServicePoolBeanAdapter;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.servicepoolGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePoolManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static ServicePoolManager instance = null;

    private Map<String,ServicePoolBean> cache = new HashMap<>(16);

    private ServicePoolManager(){
    }

    public static ServicePoolManager getInstance() {
        if (instance == null) {
            synchronized (ServicePoolManager.class) {
                if (instance == null) {
                    instance = new ServicePoolManager();
                }
            }
        }
        return instance;
    }

    public synchronized String getRoute(String identifier) {
        ServicePoolBean servicePoolBean = null;
        // While the map is empty the row is read from the database and not cached; once it has any
        // entry, an identifier absent from it yields "" without a database lookup.
        if (cache.isEmpty()) {
            //缓存为空时直接查询数据库
            servicePoolBean = SQLite.select().from(ServicePoolBean.class)
                    .where(ServicePoolBeanAdapter.IDENTIFIER.eq(identifier)).querySingle();
        } else {
            servicePoolBean = cache.get(identifier);
        }
        if (servicePoolBean != null) {
            return servicePoolBean.route;
        }
        return "";
    }

    public synchronized void saveAll(List<ServicePoolBean> poolBeans) {
        // A bean whose identifier is already mapped replaces the old entry; each bean is then
        // written with DBFlow's save.
        cacheAll(poolBeans);
        for (ServicePoolBean bean : poolBeans){
            bean.save();
        }
    }

    public synchronized void cacheAll(List<ServicePoolBean> poolBeans){
        for (ServicePoolBean bean:poolBeans){
            cache.put(bean.identifier,bean);
        }
    }

    public synchronized List<ServicePoolBean> loadAll(){
        List<ServicePoolBean> poolBeans = SQLite.select().from(ServicePoolBean.class).queryList();
        for (ServicePoolBean bean:poolBeans){
            cache.put(bean.identifier,bean);
        }
        return poolBeans;
    }

    public synchronized void removeByIdentifiers(List<String> identifierList){
        for (String identifier : identifierList){
            SQLite.delete().from(ServicePoolBean.class)
                    .where(ServicePoolBeanAdapter.IDENTIFIER.eq(identifier))
                    .execute();
            cache.remove(identifier);
        }
    }

    public synchronized void deleteAllData() {
        cache.clear();
        Delete.tables(ServicePoolBean.class);
    }

    /**
     * Not synchronized and touches no map; call it before any method that queries or writes the
     * table.
     */
    public void init(Context context){
        FlowManager.init(new FlowConfig.Builder(context)
                .addDatabaseHolder(servicepoolGeneratedDatabaseHolder.class)
                .build());
    }
}
