/*
 * Fills a GridView with one icon-and-label cell per AddMenuBean, inflating item_add_menu only when
 * no recycled cell is offered.
 */
package acs.zghl.com.pendo_project.adapter;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.AddMenuBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 编辑页底部菜单（GridView）的适配器：每项一个图标（imgRes）和一段文字（textRes）
 */
public class AddMenuAdapter extends BaseAdapter {

    private Context context;
    // 与调用方共用同一个列表，列表重新填充后 notifyDataSetChanged 即可刷新
    private List<AddMenuBean> menuBeans;

    public AddMenuAdapter(Context context, List<AddMenuBean> menuBeans) {
        this.context = context;
        this.menuBeans = menuBeans;
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the bean, when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is kept as it is, but its icon and text are both set again below, so
        // nothing from its previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_menu, parent, false);
        }
        // Reads the shared list at call time, so it must not shrink without notifyDataSetChanged
        // or get throws.
        AddMenuBean bean = menuBeans.get(position);
        ImageView ivIcon = convertView.findViewById(R.id.iv_add_menu);
        TextView tvName = convertView.findViewById(R.id.tv_add_menu);
        ivIcon.setImageDrawable(bean.imgRes);
        tvName.setText(bean.textRes);
        return convertView;
    }
}
