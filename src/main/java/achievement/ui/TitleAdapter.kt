/*
 * Shows one user's header row in a RecyclerView. Each item inflates item_achievement_title, and
 * the view holder fills in the nickname, the current achievement's name and its badge image. The
 * diff callback matches rows by user id and rebinds a row only when the user data no longer equals
 * the old data.
 */
package achievement.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.settings.load
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.UserInfoData

/** The head row of the title page: the member's nickname and the title worn now, with its badge. */
class TitleAdapter : ListAdapter<UserInfoData, TitleAdapter.TitleViewHolder>(DIFF) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_achievement_title, parent, false))

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val badge = view.findViewById<ImageView>(R.id.imgTitle)
        private val nickname = view.findViewById<TextView>(R.id.tvTitleNickname)
        private val title = view.findViewById<TextView>(R.id.tvTitleName)

        fun bind(user: UserInfoData) {
            nickname.text = user.nickname
            // With no achievement, or one whose name is null, the title falls back to the
            // achievement_title_none string.
            title.text = user.achievement?.name ?: itemView.context.getString(R.string.achievement_title_none)
            // INVISIBLE rather than GONE keeps the badge's space, so the texts do not shift when
            // there is no image. A recycled row keeps its old image loaded but hidden.
            badge.visibility = if (user.achievement?.image == null) View.INVISIBLE else View.VISIBLE
            user.achievement?.image?.let { badge.load(it) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<UserInfoData>() {
            override fun areItemsTheSame(oldItem: UserInfoData, newItem: UserInfoData) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: UserInfoData, newItem: UserInfoData) = oldItem == newItem
        }
    }
}
