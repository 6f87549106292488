/*
 * Lists every stored service pool entry and launches the tapped one through ServiceRouter. Loading
 * the list with loadAll also fills the manager's map, so the later navigate call resolves through
 * the map. Each row shows the name query parameter decoded from the entry's route.
 */
package com.pingan.smt.servicepool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.widget.BackIconClickListener;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.smt.servicepool.widget.DividerDecoration;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.pingan.smt.servicepool.routing.ServiceRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ServicePoolTestActivity extends BaseActivity {

    private PascToolbar toolbar;
    private RecyclerView mRecyclerView;
    private ServicePoolAdapter adapter;

    /**
     * NEW_TASK lets this start from a non-Activity context such as the application context.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,ServicePoolTestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.temp_activity_service_pool_test;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        toolbar  = (PascToolbar) findViewById(R.id.temp_view_title);
        mRecyclerView = findViewById(R.id.temp_rv_service_pool);

        toolbar.setBackIconClickListener(new BackIconClickListener() {
            @Override
            public void onBackIconClick() {
                onBackPressed();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1, R.color.gray_dddddd));

        adapter = new ServicePoolAdapter(ServicePoolManager.getInstance().loadAll());
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServicePoolBean item = (ServicePoolBean) adapter.getItem(position);
                if (item == null){
                    return;
                }
                // The route is toasted before routing, so it shows even when ServiceRouter refuses
                // the entry.
                Toast.makeText(ServicePoolTestActivity.this,item.route,Toast.LENGTH_LONG).show();
                ServiceRouter.navigate(ServicePoolTestActivity.this,item.identifier);
            }
        });
    }

    /**
     * Raw-typed adapter: rows are held as Object and cast to ServicePoolBean when bound, so the
     * list passed in must contain only ServicePoolBean items.
     */
    public static class ServicePoolAdapter extends BaseQuickAdapter<Object, BaseViewHolder>{

        public ServicePoolAdapter(List data) {
            super(R.layout.temp_item_service_pool_test, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ServicePoolBean bean = (ServicePoolBean) item;

            bindServiceName(helper, bean);
        }

        /**
         * For a route ending ?name=Bus%20card the row shows Bus card; the value passes through
         * URLDecoder after getQueryParameter, so a + in it becomes a space.
         */
        protected void bindServiceName(BaseViewHolder helper, ServicePoolBean bean) {
            try {
                Uri uri = Uri.parse(bean.route);
                // A route without a name parameter shows an empty name, so a recycled row does not
                // keep the previous entry's text.
                String name = uri.getQueryParameter("name");
                String serviceName = name == null ? "" : URLDecoder.decode(name, "UTF-8");
                helper.setText(R.id.temp_tv_service_name,serviceName);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
