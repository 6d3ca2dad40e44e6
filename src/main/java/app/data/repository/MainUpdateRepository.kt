/*
 * Passes the config request to the DataSource and returns its CheckResult unchanged.
 */
package app.data.repository

import app.data.repository.source.DataSource
import com.data.bean.UpdateRequest

class MainUpdateRepository(private val dataSource: DataSource) {
    suspend fun checkUpdate(body: UpdateRequest) = dataSource.checkUpdate(body)
}
