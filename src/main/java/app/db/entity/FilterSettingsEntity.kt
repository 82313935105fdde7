package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 过滤配置实体
 */
@Entity(tableName = "filter_settings")
data class FilterSettingsEntity(
    @PrimaryKey val id: Int = 1,
    val durationFilterSeconds: Int,
    val excludedFoldersJson: String,
    val sortOrder: Int,
    val sortDirection: Int = 0
)
