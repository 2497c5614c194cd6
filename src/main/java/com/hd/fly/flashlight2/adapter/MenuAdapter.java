/*
 * Fills a list with menu items: it reuses row views, shows each item's name, loads its icon URL
 * with Glide and shows a "new" mark by comparing the item's newVer with an int in PreferenceUtil
 * stored under the item's id. The adapter keeps the list it was given and does not copy it, so
 * later changes to that list appear once the view refreshes.
 */
package com.hd.fly.flashlight2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.fly.flashlight2.R;
import com.hd.fly.flashlight2.bean.FlashData;
import com.hd.fly.flashlight2.utils.PreferenceUtil;

import java.util.List;

/**
 * The menu of MoreFunctionActivity: each item's icon and name, and a "new" mark while its newVer
 * is above the version stored under its id.
 */
public class MenuAdapter extends BaseAdapter {

    private final List<FlashData.MenuBean> menuList;
    private final Context context;

    public MenuAdapter(List<FlashData.MenuBean> menuList, Context context) {
        this.menuList = menuList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since items carry no numeric id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list has none to recycle; a recycled row has every field
        // set again below, so nothing stale is left.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        }
        FlashData.MenuBean menuBean = menuList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(menuBean.getName());
        Glide.with(context).load(menuBean.getIcon()).into((ImageView) convertView.findViewById(R.id.iv_menu_icon));
        // An item never seen reads the default 0. For example, newVer 3 against a stored 2 shows
        // the mark; once 3 is stored under the id, it hides.
        boolean isNew = menuBean.getNewVer() > PreferenceUtil.get(context, menuBean.getId(), 0);
        convertView.findViewById(R.id.tv_menu_new).setVisibility(isNew ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
