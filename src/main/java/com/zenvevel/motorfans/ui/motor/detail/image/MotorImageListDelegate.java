/*
 * Shows a motor's images in a three-column grid and opens a full-screen preview when one is
 * tapped. initWidget sets up the back button, grid, spacing and click handling. init is then
 * called with a motor to set the title and fill the adapter. The click handler reads the adapter's
 * current data, so taps only work once init has created the adapter.
 */
package com.zenvevel.motorfans.ui.motor.detail.image;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

import java.util.ArrayList;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

import me.iwf.photopicker.PhotoPreview;

public class MotorImageListDelegate extends CommonTitleBarDelegate {

  @BindView(R.id.rv)
  RecyclerView rv;

  MotorImageAdapter imageAdapter;

  @Override
  public int getContentLayoutId() {
    return R.layout.activity_motor_image_list;
  }

  @Override
  public void initWidget() {
    super.initWidget();

    setLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });

    // The number 3 is the column count, so image i sits in row i / 3, column i % 3.
    rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    // Puts a 10dp empty gap between cells rather than a drawn line, with no gap after the last
    // item.
    RecyclerViewDivider
        .with(getActivity())
        .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
        .asSpace()
        .hideLastDivider()
        .build()
        .addTo(rv);

    rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // The URL list is rebuilt from the adapter on each tap, so it always matches the data set
        // by the latest init call.
        ArrayList<String> pathList = new ArrayList<>();
        for (Motor.MotorImage motorImage : imageAdapter.getDataSource()) {
          pathList.add(motorImage.getImgUrl());
        }

        // The tapped position becomes the preview's starting page, and it lines up because both
        // lists follow the adapter's order; the empty second list and hidden delete button keep
        // the preview read-only.
        PhotoPreview.builder()
            .setPhotos(pathList, new ArrayList<String>())
            .setCurrentItem(position)
            .setShowDeleteButton(false)
            .start(getActivity());
      }
    });
  }

  public void init(Motor motor){
    setTitle(motor.getMotorName());

    // The first call creates the adapter and attaches it to the grid; later calls only swap its
    // data, so the grid keeps the same adapter.
    if (imageAdapter == null) {
      imageAdapter =
          new MotorImageAdapter(getActivity(), motor.getMotorImgVOList(), R.layout.item_motor_image);
      rv.setAdapter(imageAdapter);
    } else {
      imageAdapter.setDataSource(motor.getMotorImgVOList());
    }
    imageAdapter.notifyDataSetChanged();
  }
}
