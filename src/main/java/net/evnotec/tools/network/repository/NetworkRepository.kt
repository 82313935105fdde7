package net.evnotec.tools.network.repository

/**
 * Default number of items requested per page.
 */
const val DEFAULT_PAGE_SIZE = 20
