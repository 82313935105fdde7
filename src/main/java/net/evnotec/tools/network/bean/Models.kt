package net.evnotec.tools.network.bean

/** The server's name for a device model (misc/model). */
class Models
