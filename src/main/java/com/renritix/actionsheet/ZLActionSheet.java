/*
 * Shows a bottom-anchored dialog with an optional title, a list of item rows and an optional
 * cancel button, and reports taps through ActionSheetListener. Callers fill a Builder, whose build
 * passes every value to the constructor, and the constructor immediately runs initView, so the
 * content is fixed once the dialog exists. initView inflates the layout, stretches the window to
 * full display width at the bottom and hides any part whose value is missing or blank. An item tap
 * cancels the dialog and then reports the zero-based position. A cancel-button tap cancels it and
 * then calls onDismiss with true. MAdapter draws each row and picks its corner background from its
 * position.
 */
package com.renritix.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class ZLActionSheet extends Dialog {
    private TextView mTitle;
    private ListView mListView;
    private Button mCancel;

    private String title;
    private String[] items;
    private String cancel;
    private ActionSheetListener actionSheetListener;

    public ZLActionSheet(Context context, String title, String[] items, String cancel, ActionSheetListener listener) {
        super(context);
        this.title = title;
        this.items = items;
        this.cancel = cancel;
        this.actionSheetListener = listener;
        this.initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null root drops the layout root's own size parameters, so the window
        // attributes set below decide the sheet's size.
        View view = inflater.inflate(R.layout.zl_action_sheet, null);
        mTitle = (TextView) view.findViewById(R.id.title);
        mListView = (ListView) view.findViewById(R.id.item_list_view);
        mCancel = (Button) view.findViewById(R.id.item_cancel);

        this.setContentView(view);
        // The back key and touches outside do not close the sheet, so only an item tap or the
        // cancel button closes it.
        this.setCancelable(false);

        Window window = this.getWindow();
        WindowManager.LayoutParams paramsWindow = window.getAttributes();
        // Width is the full display width in pixels. The height wraps the content and gravity pins
        // the sheet to the bottom edge.
        paramsWindow.width = window.getWindowManager().getDefaultDisplay().getWidth();
        paramsWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paramsWindow.gravity = Gravity.BOTTOM;
        paramsWindow.windowAnimations = R.style.popup_menu;
        // A transparent window background leaves only the inflated layout visible around the rows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置显示位置
        window.setAttributes(paramsWindow);

        // The text is trimmed before the check, so a title of only spaces hides the title view
        // just as null does.
        if (this.title != null && !"".equals(this.title.trim())) {
            this.mTitle.setText(this.title);
            this.mTitle.setVisibility(View.VISIBLE);
        } else this.mTitle.setVisibility(View.GONE);

        // A null or zero-length array hides the list, and no adapter or click handler is attached.
        if (items != null && items.length != 0) {
            MAdapter adapter = new MAdapter(getContext(), this.items);
            mListView.setAdapter(adapter);
            mListView.setVisibility(View.VISIBLE);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This cancel() resolves to Dialog.cancel, not the String field, so the sheet
                    // closes before the listener gets the position.
                    cancel();
                    if (actionSheetListener != null)
                        actionSheetListener.onOtherButtonClick(ZLActionSheet.this, position);
                }
            });
        } else mListView.setVisibility(View.GONE);

        // The same trim rule as the title applies, so null, empty or whitespace-only text hides
        // the button.
        if (this.cancel != null && !"".equals(cancel.trim())) {
            this.mCancel.setText(this.cancel);
            this.mCancel.setVisibility(View.VISIBLE);
        } else this.mCancel.setVisibility(View.GONE);

        // The click handler is attached even when the button is hidden, where it simply never
        // fires.
        this.mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (actionSheetListener != null)
                    actionSheetListener.onDismiss(ZLActionSheet.this, true);
            }
        });
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }


    /**
     * Each setter stores its value and returns this for chaining. Unset values stay null and end
     * up as hidden parts.
     */
    public static class Builder {
        private Context context;

        private String title;
        private String[] items;
        private String cancel;

        private ActionSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setActionSheetListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ZLActionSheet build() {
            return new ZLActionSheet(this.context, this.title, this.items, this.cancel, this.listener);
        }
    }

    /**
     * onDismiss is only called from the cancel button, always with true; onOtherButtonClick
     * receives the list position, counted from 0.
     */
    public interface ActionSheetListener {
        void onDismiss(ZLActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ZLActionSheet actionSheet, int index);
    }

    static class ViewHolder {
        public TextView content;
    }

    /**
     * Keeps the caller's array reference, so the row count and texts follow that array.
     */
    static class MAdapter extends BaseAdapter {

        private Context context;
        private String[] items;

        MAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A recycled row already holds its ViewHolder in its tag, so inflation and lookup
            // happen only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.zl_action_sheet_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.content = (TextView) convertView.findViewById(R.id.content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.content.setText(items[position]);
            viewHolder.content.setTextColor(this.context.getResources().getColor(R.color.item_text_red));

            // Rounded corners follow the row's place: a lone row gets selector_tblr_radius. With
            // three rows, row 0 gets selector_tlr_radius, row 2 gets selector_blr_radius and row 1
            // gets selector_no_radius.
            if (this.getCount() == 1)
                convertView.setBackgroundResource(R.drawable.selector_tblr_radius);
            else if (position == 0)
                convertView.setBackgroundResource(R.drawable.selector_tlr_radius);
            else if (position == this.getCount() - 1)
                convertView.setBackgroundResource(R.drawable.selector_blr_radius);
            else
                convertView.setBackgroundResource(R.drawable.selector_no_radius);

            return convertView;
        }
    }
}
