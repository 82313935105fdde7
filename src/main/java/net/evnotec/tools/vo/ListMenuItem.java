/*
 * Menu node that can only be created through the nested Builder, because its constructor is
 * private. The Builder collects an id, a title, child items and a click listener, and build()
 * moves them into a new instance. clickedItem hands the node's id to that listener when one is
 * set.
 */
package net.evnotec.tools.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表菜单对象，此类为构建器模式类，通过{@link Builder}构建对象，详细请看
 * {@link ListMenuItem.Builder}
 *
 */
public class ListMenuItem {
    // 菜单标题
    private CharSequence title;

    // 菜单Id，用于区分不同的菜单项
    private int id;

    // 菜单项列表
    private List<ListMenuItem> items;

    private OnMenuItemClickedListener listener;

    private ListMenuItem() {
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public List<ListMenuItem> getItems() {
        return items;
    }

    /**
     * Does nothing when no listener is set; the listener gets only the id, so items that share an
     * id look the same to it.
     */
    public void clickedItem() {
        if (this.listener != null) {
            listener.onClicked(this.id);
        }
    }

    /**
     * 当前model的构造类，采用构建器设计，在构造一个Model对象应该通过调用
     * {@link Builder#build()}方法得到
     *
     */
    public static class Builder {
        // 菜单标题
        private CharSequence title;
        // 菜单Id
        private int id;
        // 菜单项列表
        private List<ListMenuItem> items;

        private OnMenuItemClickedListener listener;

        public Builder() {
            items = new ArrayList<ListMenuItem>();
        }

        public Builder(int id, CharSequence title) {
            // Calls the no-arg constructor first so that the items list exists before the id and
            // title are set.
            this();
            this.id = id;
            this.title = title;
        }

        /**
         * 设置菜单Id
         */
        public Builder setItemId(int id) {
            this.id = id;
            return this;
        }

        /**
         * 设置菜单标题
         */
        public Builder setTitle(CharSequence text) {
            this.title = text;
            return this;
        }

        /**
         * 添加子菜单
         */
        public Builder addItem(ListMenuItem item) {
            this.items.add(item);
            return this;
        }

        /**
         * A null element is added as null, while a null array throws NullPointerException in the
         * loop.
         */
        public Builder addItem(ListMenuItem... items) {
            for (ListMenuItem item : items) {
                this.items.add(item);
            }
            return this;
        }

        public Builder setOnMenuItemClickedListener(OnMenuItemClickedListener listener) {
            this.listener = listener;
            return this;
        }

        public ListMenuItem build() {
            ListMenuItem model = new ListMenuItem();
            model.listener = listener;
            model.id = id;
            // The builder's list is handed over, not copied, so items added through the same
            // Builder after build() also appear in this item.
            model.items = items;
            model.title = title;
            return model;
        }
    }

    public interface OnMenuItemClickedListener {
        void onClicked(int id);
    }
}
