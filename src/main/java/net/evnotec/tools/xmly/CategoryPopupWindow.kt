/*
 * Shows a popup that slides in from the bottom of the screen and lists items of type T in a
 * RecyclerView, with a close button. The init block builds the PopupWindow, inflates the list
 * layout, attaches the adapter and sets the content view, so show only has to place it. A row
 * click passes from the view holder to a wrapper made in init, which may dismiss the popup and
 * then calls clickedListener. Each row is drawn first by the caller's bind hook, and otherwise by
 * built-in layouts for Category and Radio.
 */
package net.evnotec.tools.xmly

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio

import net.evnotec.tools.R
import net.evnotec.tools.databinding.ViewXmlySortListBinding
import net.evnotec.tools.dp2px

/**
 * dismissPop decides whether a row click closes the popup before clickedListener runs. The bind
 * hook returns true when it has drawn the row itself; its default always returns false, so the
 * built-in Category and Radio rendering is used.
 */
class CategoryPopupWindow<T : Any>(
    context: Context,
    width: Int = WindowManager.LayoutParams.MATCH_PARENT,
    height: Int = WindowManager.LayoutParams.MATCH_PARENT,
    categories: List<T>,
    private val clickedListener: (T) -> Unit,
    dismissPop: Boolean = true,
    bind: (View, T) -> Boolean = { _, _ -> false }
) {

    private val popupWindow: PopupWindow

    init {
        popupWindow = PopupWindow(context).apply {
            // Making the popup focusable lets it take key events, so the back key dismisses it
            // instead of reaching the activity below.
            isFocusable = true
            setWidth(width)
            setHeight(height)
            animationStyle = R.style.AnimBottom
            setBackgroundDrawable(
                context.getDrawable(R.drawable.apple_theme_dialog_bg)
            )
        }

        val binding = ViewXmlySortListBinding.inflate(LayoutInflater.from(context))

        binding.close.setOnClickListener {
            popupWindow.dismiss()
        }

        val glide = Glide.with(binding.root)
        binding.list.apply {
            // The adapter receives this wrapper rather than the raw listener, so dismissal comes
            // before the caller's callback. With dismissPop false the popup stays open and only
            // clickedListener runs.
            adapter = CategoryAdapter(categories, glide, { item: T ->
                if (dismissPop) {
                    popupWindow.dismiss()
                }
                clickedListener(item)
            }, bind)
        }

        // The content view must be set before show is called; the constructor takes care of this
        // order.
        popupWindow.contentView = binding.root
    }

    // The anchor view only supplies the window to attach to; Gravity.BOTTOM with zero offsets puts
    // the popup flush with the bottom edge.
    fun show(view: View) =
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)

    class CategoryAdapter<T>(
        private val items: List<T>,
        private val glide: RequestManager,
        private val clickedListener: (T) -> Unit,
        private val bind: (View, T) -> Boolean
    ) : RecyclerView.Adapter<CategoryViewHolder<T>>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CategoryViewHolder<T> {
            return CategoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_xmly_category, parent, false),
                clickedListener, bind
            )
        }

        override fun onBindViewHolder(holder: CategoryViewHolder<T>, position: Int) {
            holder.bind(items[position], glide)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class CategoryViewHolder<T>(
        view: View,
        private val clickedListener: (T) -> Unit,
        private val bind: (View, T) -> Boolean
    ) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: T, glide: RequestManager) {
            // A true return means the caller drew the row, so only the click handler is attached
            // here. Rows that are neither Category nor Radio and were not claimed by the hook get
            // no text, icon or click handler.
            if (bind(itemView, item)) {
                itemView.setOnClickListener {
                    clickedListener(item)
                }
            } else if (item is Category) {
                bindCategory(item, glide)
            } else if (item is Radio) {
                bindRadio(item, glide)
            }
        }

        /**
         * T is erased at runtime, so the cast cannot be checked. It holds because this branch runs
         * only when an item of type T was also a Category.
         */
        @Suppress("UNCHECKED_CAST")
        fun bindCategory(category: Category, glide: RequestManager) {
            itemView.findViewById<TextView>(R.id.category_name).text =
                category.categoryName
            itemView.findViewById<ImageView>(R.id.category_icon).run {
                glide
                    .load(category.coverUrlMiddle)
                    .error(R.drawable.ting)
                    .optionalTransform(RoundedCorners(itemView.dp2px(4)))
                    .into(this)
            }
            itemView.setOnClickListener {
                clickedListener(category as T)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun bindRadio(radio: Radio, glide: RequestManager) {
            itemView.findViewById<TextView>(R.id.category_name).text = radio.radioName
            itemView.findViewById<ImageView>(R.id.category_icon).run {
                glide
                    .load(radio.coverUrlLarge)
                    .error(R.drawable.ting)
                    .optionalTransform(RoundedCorners(itemView.dp2px(4)))
                    .into(this)
            }
            itemView.setOnClickListener {
                clickedListener(radio as T)
            }
        }
    }
}
