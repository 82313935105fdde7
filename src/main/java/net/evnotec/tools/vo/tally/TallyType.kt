package net.evnotec.tools.vo.tally

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "tally_type")
class TallyType {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "uuid")
    var uuid: String = UUID.randomUUID().toString()


    @ColumnInfo(name = "type_name")
    var typeName: String = ""

    @ColumnInfo(name = "icon_name")
    var iconName: String = ""

    @ColumnInfo(name = "position")
    var position: Int = 0

    @ColumnInfo(name = "kind")
    var kind: Int = 0

    constructor()

    /**
     * Room ignores this constructor and builds rows through the no-argument one and the mutable
     * properties.
     */
    @Ignore
    constructor(typeName: String, iconName: String, position: Int, kind: Int) {
        this.uuid = UUID.randomUUID().toString()
        this.typeName = typeName
        this.iconName = iconName
        this.position = position
        this.kind = kind
    }

    /**
     * Leaves kind at its default 0, unlike the four-argument constructor.
     */
    @Ignore
    constructor(typeName: String, iconName: String, position: Int) {
        this.uuid = UUID.randomUUID().toString()
        this.typeName = typeName
        this.iconName = iconName
        this.position = position
    }

}
