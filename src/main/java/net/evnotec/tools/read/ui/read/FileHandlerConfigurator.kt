/*
 * Fills a HandleFileContract.HandleFileParam before a file-handling request: it sets mode to 4 and
 * the title to the activity's upload_share string, which overwrites any values the parameter
 * already held.
 */
package net.evnotec.tools.read.ui.read

import net.evnotec.tools.read.ui.file.HandleFileContract

import resources.R

/**
 * @ClassName FileHandlerConfigurator
 * @Description 配置文件处理的参数
 **/
class FileHandlerConfigurator(
    private val bookReadingActivity: BookReadingActivity
) : (HandleFileContract.HandleFileParam) -> Unit {
    override fun invoke(config: HandleFileContract.HandleFileParam) {
        configure(config)
    }

    /**
     * 处理文件时的配置设置
     */
    private fun configure(config: HandleFileContract.HandleFileParam) {
        // 处理模式
        config.mode = 4
        // 标题
        config.title = (bookReadingActivity.getString(R.string.upload_share))
    }
}
