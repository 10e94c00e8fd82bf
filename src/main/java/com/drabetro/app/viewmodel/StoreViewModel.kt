/*
 * Holds the storefront's UI state as Compose snapshot state and turns user and admin actions into
 * Repository calls launched in viewModelScope. On creation, init fetches the lock status, then
 * restores a saved token through Session and Api, then loads the catalog. Navigation is a list of
 * screen names whose last entry is the current screen; login, checkout and logout replace the
 * whole list. Cart money values are recomputed on every read by joining cart quantities with the
 * loaded products. Most network methods raise a loading or busy flag, clear an area error, and on
 * failure write the exception message into that error field.
 */
package com.drabetro.app.viewmodel

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.drabetro.app.data.Address
import com.drabetro.app.data.Api
import com.drabetro.app.data.Banner
import com.drabetro.app.data.Category
import com.drabetro.app.data.Deal
import com.drabetro.app.data.Order
import com.drabetro.app.data.OrderItem
import com.drabetro.app.data.PAYMENT_METHODS
import com.drabetro.app.data.Product
import com.drabetro.app.data.Report
import com.drabetro.app.data.Repository
import com.drabetro.app.data.Session
import com.drabetro.app.data.UserProfile
import kotlinx.coroutines.launch

/**
 * A subtotal at or above this is delivered free: 500_000 gives a fee of 0, while 499_999 gives
 * 25_000.
 */
const val FREE_DELIVERY_THRESHOLD = 500_000

class StoreViewModel(application: Application) : AndroidViewModel(application) {
    private val session = Session(application)

    /**
     * Written by init from getStatus, and by setAppLock only after the server accepts the change.
     */
    var appLocked by mutableStateOf(false); private set
    var lockMessage by mutableStateOf(""); private set

    /**
     * Becomes true in the finally of the status fetch, whether or not the fetch succeeded.
     */
    var statusChecked by mutableStateOf(false); private set

    // Auth
    var isLoggedIn by mutableStateOf(false); private set
    var currentUser by mutableStateOf<UserProfile?>(null); private set
    var phoneInput by mutableStateOf("")
    var otpInput by mutableStateOf("")
    var authLoading by mutableStateOf(false)
    var authError by mutableStateOf("")

    // Addresses
    val addresses = mutableStateListOf<Address>()
    var addressesLoading by mutableStateOf(false)
    var addressBusy by mutableStateOf(false)
    var addressError by mutableStateOf("")
    var selectedAddressId by mutableStateOf<String?>(null)

    // Catalog
    val categories = mutableStateListOf<Category>()
    val products = mutableStateListOf<Product>()
    val banners = mutableStateListOf<Banner>()
    val deals = mutableStateListOf<Deal>()
    var catalogLoading by mutableStateOf(false)
    var catalogError by mutableStateOf("")

    /**
     * Starts on "loginPhone" and is never empty: pop keeps at least one entry, and every other
     * write assigns a non-empty list.
     */
    var stack by mutableStateOf(listOf("loginPhone")); private set

    var selectedProductId by mutableStateOf<String?>(null)
    var selectedCategoryId by mutableStateOf<String?>(null)
    var query by mutableStateOf("")

    // Cart: product id to qty
    val cart = mutableStateMapOf<String, Int>()

    // Checkout
    var slotIdx by mutableStateOf(0)
    /**
     * indexOfFirst returns -1 when no method is enabled; coercing to 0 keeps
     * PAYMENT_METHODS[payIdx] in range in placeOrder.
     */
    var payIdx by mutableStateOf(PAYMENT_METHODS.indexOfFirst { it.enabled }.coerceAtLeast(0))
    var placingOrder by mutableStateOf(false)
    var placeOrderError by mutableStateOf("")
    var lastOrder by mutableStateOf<Order?>(null)

    // User's orders
    val myOrders = mutableStateListOf<Order>()
    var myOrdersLoading by mutableStateOf(false)

    // Admin
    var adminBusy by mutableStateOf(false)
    var adminError by mutableStateOf("")
    var uploadingImage by mutableStateOf(false)

    // Admin edit selections
    var selectedCategoryEditId by mutableStateOf<String?>(null)
    var selectedBannerEditId by mutableStateOf<String?>(null)
    var selectedDealEditId by mutableStateOf<String?>(null)

    val adminOrders = mutableStateListOf<Order>()
    var adminOrdersLoading by mutableStateOf(false)
    /**
     * Stays null until loadUserCount succeeds at least once.
     */
    var userCount by mutableStateOf<Int?>(null)
    var report by mutableStateOf<Report?>(null)
    var reportLoading by mutableStateOf(false)
    var reportPeriod by mutableStateOf("daily")
    var selectedTeamEditId by mutableStateOf<String?>(null)
    val team = mutableStateListOf<UserProfile>()
    var teamLoading by mutableStateOf(false)
    var teamError by mutableStateOf("")
    // Bumped when a team reload or revoke begins; a reload applies its list only if still the latest.
    private var teamGeneration = 0

    // Admin: lift or apply the storefront lock
    fun setAppLock(locked: Boolean, message: String, onDone: () -> Unit) {
        // Local lock state changes and onDone runs only after setLock returns; on failure
        // appLocked keeps its old value.
        viewModelScope.launch {
            adminBusy = true; adminError = ""
            try {
                Repository.setLock(locked, message)
                appLocked = locked; lockMessage = message; onDone()
            } catch (e: Exception) { adminError = e.message ?: "ذخیره نشد" }
            finally { adminBusy = false }
        }
    }

    /**
     * The steps run in order inside one coroutine: lock status, then token restore, then catalog.
     * With no saved token the stack stays on "loginPhone".
     */
    init {
        viewModelScope.launch {
            try {
                val (locked, message) = Repository.getStatus()
                appLocked = locked; lockMessage = message
            } catch (_: Exception) { /* fail open */ }
            finally { statusChecked = true }

            session.loadToken()?.let { token ->
                Api.setAuthToken(token)
                try {
                    val user = Repository.getMe()
                    currentUser = user
                    isLoggedIn = true
                    // A user with no address must add one before anything else.
                    loadAddresses()
                    // The start screen is chosen from the addresses in getMe's user, not from
                    // loadAddresses, which runs in its own coroutine and may not have finished
                    // yet.
                    stack = if (user.addresses.isNotEmpty()) listOf("home") else listOf("completeAddress")
                } catch (_: Exception) {
                    // Could not load the user: drop the saved token.
                    session.clear()
                    Api.setAuthToken(null)
                }
            }
            // The catalog is loaded whether or not the token restore succeeded.
            loadCatalog()
        }
    }

    // Validate the phone format, then send an OTP.
    fun requestOtp() {
        val phone = phoneInput.trim()
        // The phone must be exactly 11 digits starting with "09"; "09121234567" passes,
        // "9121234567" fails. This check runs before authLoading is set, so a bad number never
        // shows loading.
        if (!phone.matches(Regex("^09\\d{9}$"))) {
            authError = "شماره موبایل باید مثل 0912xxxxxxx باشد"; return
        }
        authLoading = true; authError = ""
        viewModelScope.launch {
            try {
                Repository.requestOtp(phone)
                // The OTP screen is pushed only after the request succeeds.
                push("loginOtp")
            } catch (e: Exception) {
                authError = e.message ?: "عملیات ناموفق بود"
            } finally { authLoading = false }
        }
    }

    // Verify the OTP code and sign in.
    fun verifyOtp() {
        authLoading = true; authError = ""
        viewModelScope.launch {
            try {
                val (token, user) = Repository.verifyOtp(phoneInput.trim(), otpInput.trim())
                // The token goes into Api for the current requests and into Session so init can
                // restore it on the next start.
                Api.setAuthToken(token); session.save(token)
                currentUser = user; isLoggedIn = true
                otpInput = ""
                loadAddresses()
                // No address yet → must add one before anything else.
                stack = if (user.addresses.isNotEmpty()) listOf("home") else listOf("completeAddress")
                loadCatalog()
            } catch (e: Exception) {
                authError = e.message ?: "کد وارد شده صحیح نیست"
            } finally { authLoading = false }
        }
    }

    /**
     * Clears only local state; no server call is made. Catalog lists and admin state are left as
     * they are.
     */
    fun logout() {
        session.clear(); Api.setAuthToken(null)
        isLoggedIn = false; currentUser = null
        cart.clear(); addresses.clear(); selectedAddressId = null
        myOrders.clear(); lastOrder = null
        phoneInput = ""; otpInput = ""
        stack = listOf("loginPhone")
    }

    var profileSaved by mutableStateOf(false)
    var profileError by mutableStateOf("")

    /**
     * profileSaved and profileError are not reset here, so a success after an earlier failure
     * leaves the old error text in place.
     */
    fun updateProfile(name: String) {
        viewModelScope.launch {
            try {
                currentUser = Repository.updateMe(name)
                profileSaved = true
            } catch (e: Exception) { profileError = e.message ?: "ذخیره نشد" }
        }
    }

    /**
     * Replaces the whole list. The first address is selected only when nothing is selected, so an
     * existing selection survives a reload.
     */
    fun loadAddresses() {
        viewModelScope.launch {
            addressesLoading = true
            try {
                val list = Repository.getMyAddresses()
                addresses.clear(); addresses.addAll(list)
                // If the list is empty, firstOrNull yields null and the selection stays null.
                if (selectedAddressId == null) selectedAddressId = addresses.firstOrNull()?.id
            } catch (_: Exception) { /* keep existing */ }
            finally { addressesLoading = false }
        }
    }

    /**
     * onDone runs as soon as the reload is launched, so the list may not yet include the new
     * address when onDone runs.
     */
    fun addAddress(label: String, detail: String, onDone: () -> Unit) {
        if (label.isBlank() || detail.isBlank()) { addressError = "عنوان و آدرس کامل را وارد کن"; return }
        addressBusy = true; addressError = ""
        viewModelScope.launch {
            try {
                Repository.addAddress(label, detail)
                loadAddresses()
                onDone()
            } catch (e: Exception) { addressError = e.message ?: "ذخیره نشد" }
            finally { addressBusy = false }
        }
    }

    var selectedAddressEditId by mutableStateOf<String?>(null)

    // Update an existing address's label and detail.
    fun updateAddress(id: String, label: String, detail: String, onDone: () -> Unit) {
        if (label.isBlank() || detail.isBlank()) { addressError = "عنوان و آدرس کامل را وارد کن"; return }
        addressBusy = true; addressError = ""
        viewModelScope.launch {
            try {
                Repository.updateAddress(id, label, detail)
                loadAddresses()
                onDone()
            } catch (e: Exception) { addressError = e.message ?: "ذخیره نشد" }
            finally { addressBusy = false }
        }
    }

    // Remove one address; keep the selection valid afterwards.
    fun deleteAddress(id: String) {
        viewModelScope.launch {
            try {
                Repository.deleteAddress(id)
                // Clearing the selection before the reload lets loadAddresses fall back to the
                // first remaining address.
                if (selectedAddressId == id) selectedAddressId = null
                loadAddresses()
            } catch (e: Exception) { addressError = e.message ?: "عملیات ناموفق بود" }
        }
    }

    /**
     * The four requests run one after another. The lists are replaced only after all of them
     * succeed, so a failure in any request leaves the previous catalog intact.
     */
    fun loadCatalog() {
        viewModelScope.launch {
            catalogLoading = true; catalogError = ""
            try {
                val cats = Repository.getCategories()
                val prods = Repository.getProducts()
                val bans = Repository.getBanners()
                val dls = Repository.getDeals()
                categories.clear(); categories.addAll(cats)
                products.clear(); products.addAll(prods)
                banners.clear(); banners.addAll(bans)
                deals.clear(); deals.addAll(dls)
            } catch (e: Exception) {
                catalogError = e.message ?: "اتصال به سرور برقرار نشد"
            } finally {
                catalogLoading = false
            }
        }
    }

    /**
     * Safe to call last() because stack is never empty.
     */
    val screen: String get() = stack.last()

    fun push(s: String) { stack = stack + s }

    /**
     * At the root screen this does nothing.
     */
    fun pop() { if (stack.size > 1) stack = stack.dropLast(1) }

    /**
     * Switching tabs discards the whole back history.
     */
    fun goTab(t: String) { stack = listOf(t) }

    fun openProduct(id: String) { selectedProductId = id; push("product") }

    fun openCategory(id: String) { selectedCategoryId = id; push("categoryList") }

    /**
     * Zero or a negative quantity removes the entry, so this method never stores a non-positive
     * quantity.
     */
    fun setQty(id: String, qty: Int) {
        if (qty <= 0) cart.remove(id) else cart[id] = qty
    }

    /**
     * This sums the raw cart map, so it also counts ids that cartItems drops.
     */
    val cartCount: Int get() = cart.values.sum()

    /**
     * Cart ids with no matching loaded product are skipped, so they add nothing to subtotal.
     */
    fun cartItems(): List<Pair<Product, Int>> =
        cart.mapNotNull { (id, q) -> products.firstOrNull { it.id == id }?.let { it to q } }

    /**
     * For example, price 120_000 × 3 plus 50_000 × 1 gives 410_000.
     */
    val subtotal: Int get() = cartItems().sumOf { it.first.price * it.second }

    /**
     * An empty cart (subtotal 0) gets a fee of 0; a subtotal of 410_000 gets 25_000, which makes
     * total 435_000.
     */
    val deliveryFee: Int get() = if (subtotal == 0 || subtotal >= FREE_DELIVERY_THRESHOLD) 0 else 25_000

    val total: Int get() = subtotal + deliveryFee

    fun placeOrder() {
        // The selected id must match an address in the loaded list; a stale id counts as no
        // selection.
        val address = addresses.firstOrNull { it.id == selectedAddressId }
        if (address == null) { placeOrderError = "یک آدرس تحویل انتخاب کن"; return }
        placingOrder = true; placeOrderError = ""
        // Items and delivery text are captured before launch. subtotal, deliveryFee and total are
        // read when the coroutine runs the request.
        val items = cartItems().map { OrderItem(it.first.id, it.first.name, it.first.price, it.second) }
        val deliveryText = "${address.label}: ${address.detail}"
        viewModelScope.launch {
            try {
                val order = Repository.placeOrder(items, deliveryText, PAYMENT_METHODS[payIdx].id, subtotal, 0, deliveryFee, total)
                lastOrder = order
                cart.clear()
                // Replacing the stack means pop cannot return to checkout after a successful
                // order.
                stack = listOf("orderSuccess")
            } catch (e: Exception) {
                placeOrderError = e.message ?: "ثبت سفارش ناموفق بود"
            } finally {
                placingOrder = false
            }
        }
    }

    /**
     * Failures are silent and leave the previous orders in place.
     */
    fun loadMyOrders() {
        viewModelScope.launch {
            myOrdersLoading = true
            try {
                val list = Repository.myOrders()
                myOrders.clear(); myOrders.addAll(list)
            } catch (_: Exception) { /* keep existing */ }
            finally { myOrdersLoading = false }
        }
    }

    // Upload a product photo; the URL is returned via onDone.
    fun uploadProductImage(bytes: ByteArray, filename: String, onDone: (String) -> Unit) {
        // onDone receives the URL only on success; a failure goes to adminError instead.
        viewModelScope.launch {
            uploadingImage = true; adminError = ""
            try { onDone(Repository.uploadImage(bytes, filename)) }
            catch (e: Exception) { adminError = e.message ?: "آپلود عکس ناموفق بود" }
            finally { uploadingImage = false }
        }
    }

    /**
     * loadCatalog launches its own coroutine, so onDone runs and adminBusy clears before the
     * refreshed catalog arrives.
     */
    fun adminSaveProduct(p: Product, isNew: Boolean, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminSaveProduct(p, isNew)
            loadCatalog()
        }

    fun adminDeleteProduct(id: String, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminDeleteProduct(id)
            loadCatalog()
        }

    fun adminSaveCategory(c: Category, isNew: Boolean, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminSaveCategory(c, isNew)
            loadCatalog()
        }

    fun adminDeleteCategory(id: String, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminDeleteCategory(id)
            loadCatalog()
        }

    fun adminSaveBanner(b: Banner, isNew: Boolean, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminSaveBanner(b, isNew)
            loadCatalog()
        }

    fun adminDeleteBanner(id: String, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminDeleteBanner(id)
            loadCatalog()
        }

    fun adminSaveDeal(d: Deal, isNew: Boolean, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminSaveDeal(d, isNew)
            loadCatalog()
        }

    fun adminDeleteDeal(id: String, onDone: () -> Unit) =
        runAdmin(onDone) {
            Repository.adminDeleteDeal(id)
            loadCatalog()
        }

    // Shared busy/error handling for admin catalog operations.
    private fun runAdmin(onDone: () -> Unit, block: suspend () -> Unit) {
        // onDone runs only if block finishes without throwing. adminBusy is reset in finally on
        // both paths.
        viewModelScope.launch {
            adminBusy = true; adminError = ""
            try {
                block()
                onDone()
            } catch (e: Exception) {
                adminError = e.message ?: "عملیات ناموفق بود"
            } finally {
                adminBusy = false
            }
        }
    }

    /**
     * Unlike loadMyOrders, failures here are reported through adminError.
     */
    fun loadAdminOrders() {
        viewModelScope.launch {
            adminOrdersLoading = true
            try {
                val list = Repository.adminOrders()
                adminOrders.clear(); adminOrders.addAll(list)
            } catch (e: Exception) {
                adminError = e.message ?: "خطا در دریافت سفارش\u200cها"
            } finally {
                adminOrdersLoading = false
            }
        }
    }

    // Move an order through its lifecycle.
    fun setOrderStatus(id: String, status: String) {
        // The status string is passed to the server unchanged. The list is reloaded only if the
        // server accepts it.
        viewModelScope.launch {
            try {
                Repository.adminSetOrderStatus(id, status)
                loadAdminOrders()
            } catch (e: Exception) { adminError = e.message ?: "عملیات ناموفق بود" }
        }
    }

    /**
     * Errors are ignored, so userCount keeps its previous value, or null.
     */
    fun loadUserCount() {
        viewModelScope.launch {
            try {
                userCount = Repository.adminUserCount()
            } catch (_: Exception) { /* ignore */ }
        }
    }

    // Load the sales report for the given period.
    fun loadReport(period: String) {
        // reportPeriod changes before the request, so after a failure it names the new period
        // while report still holds the old data.
        reportPeriod = period
        viewModelScope.launch {
            reportLoading = true
            try {
                report = Repository.adminReport(period)
            } catch (_: Exception) { /* keep current */ }
            finally { reportLoading = false }
        }
    }

    fun loadTeam() {
        viewModelScope.launch {
            teamLoading = true; teamError = ""
            // Each load takes a new number, and the result is applied only if no later load or
            // revoke has bumped the counter. For example, a load takes 3, a revoke bumps it to 4,
            // and the load's list is then dropped because 3 ≠ 4. The error and loading flags are
            // still updated for the dropped load.
            val generation = ++teamGeneration
            try {
                val list = Repository.getTeam()
                if (generation == teamGeneration) { team.clear(); team.addAll(list) }
            } catch (e: Exception) { teamError = e.message ?: "خطا در دریافت لیست" }
            finally { teamLoading = false }
        }
    }

    // Grant a role by phone; the new member is added to the list.
    fun grantRole(phone: String, role: String, onDone: () -> Unit) {
        viewModelScope.launch {
            teamLoading = true; teamError = ""
            try {
                val member = Repository.grantRole(phone, role)
                // Any existing entry with the same phone is removed first, so granting a role
                // twice replaces the member instead of duplicating it.
                team.removeAll { it.phone == phone }
                team.add(member)
                onDone()
            } catch (e: Exception) { teamError = e.message ?: "عملیات ناموفق بود" }
            finally { teamLoading = false }
        }
    }

    // Save which admin sections a member can access.
    fun updateTeamPermissions(userId: String, permissions: List<String>) {
        viewModelScope.launch {
            try {
                // The list is reloaded only after the server accepts the new permissions.
                Repository.updateTeamPermissions(userId, permissions)
                loadTeam()
            } catch (e: Exception) { teamError = e.message ?: "عملیات ناموفق بود" }
        }
    }

    // Revoke a member's team role.
    fun revokeTeamMember(userId: String) {
        viewModelScope.launch {
            // The bump comes before the request, so a load already in flight cannot put the
            // revoked member back into the list.
            teamGeneration++
            try {
                Repository.revokeTeamMember(userId)
                // The member is removed locally without a reload, and only after the server call
                // succeeds.
                team.removeAll { it.id == userId }
            } catch (e: Exception) { teamError = e.message ?: "عملیات ناموفق بود" }
        }
    }
}
