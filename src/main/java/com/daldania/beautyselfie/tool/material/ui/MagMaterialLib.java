/*
 * Full-screen list of magazine templates, filled asynchronously by the shared MagLoader through
 * MaterialAdapter. The adapter must exist before the list is wired, so setupAdapter runs before
 * setupList. The loader's listener is set here and cleared in onDestroy. Returning to the screen
 * rebinds every row so unlock and download states refresh. A resource sent back on request code 1
 * is forwarded to this screen's own caller, which lets it act as a picker.
 */
package com.daldania.beautyselfie.tool.material.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.ad.batmobi.AnalyticsLogger;
import com.daldania.beautyselfie.tool.material.adapter.MaterialAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MagMaterialLib extends AppCompatActivity
{

    private MaterialAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getInstance(this).logEventWithValue(AnalyticsLogger.pageName,AnalyticsLogger.pageName,"Mag素材中心");
        // Must come before setContentView, or Android throws because window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pc_activity_mag_material_lib_pro);
        // Creates the adapter that setupList attaches; reversing these calls would attach a null
        // adapter.
        setupAdapter();
        setupList();
        setupExtras();
    }

    private void setupExtras()
    {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if(adapter != null){
            // Rebinds rows after the user returns from the coin or download screen, where a
            // resource may have become available.
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader outlives this screen; it must not keep feeding the closed screen's adapter.
        MagLoader.getInstance().setListener(null);
    }

    private void setupList()
    {
        RecyclerView list = (RecyclerView) findViewById(R.id.mag_list);
        list.setLayoutManager(new GridLayoutManager(this,2));
        list.setAdapter(adapter);

        View back = findViewById(R.id.material_img_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void setupAdapter()
    {
        adapter = new MaterialAdapter(this);
        // Items arrive only through this callback, so the list stays empty until MagLoader reports
        // its resources.
        MagLoader.getInstance().setListener(new MagLoader.Listener()
        {
            @Override
            public void onLoaded(List<MagResource> magResources)
            {
                adapter.setItems(magResources);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used both by the adapter's locked-item flow and by HomeTaskPresenter.
        // A resource returned here is passed up to whoever opened this screen, and the screen then
        // closes.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    MagResource magRes = (MagResource)data.getSerializableExtra("magres");
                    if(magRes != null)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("magres", magRes);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }
}
