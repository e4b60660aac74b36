/*
 * Holds a settings screen's language and font ids and turns a language index into a locale, a
 * saved choice and renamed default folders. Work runs in viewModelScope coroutines and reports
 * back through callbacks. getFontList and updateLanguageAndTranslateFolderName check the context
 * field before doing anything, and onCleared sets that field to null. The locale table below and
 * the companion's getLanguageNames both use the index range 0 to 17, so the two tables must stay
 * in step when a language is added.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.repository.FoldersRepository
import java.util.Locale
import app.data.FontData
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LanguageViewModel(application: Application) : AndroidViewModel(application) {
    internal val repository = FoldersRepository(application)
    /**
     * Application context, nulled in onCleared; ToastExceptionHandler also reads it through this
     * field.
     */
    internal var context: Context? = getApplication<Application>().applicationContext
    /**
     * Uses the 0 to 17 index scheme; this class sets it only inside the startLanguageUpdate
     * callback.
     */
    var languageId: Int = 0
    var fontId: Int = 0
    override fun onCleared() {
        // After this, the context checks below skip their work, so callbacks handed in later are
        // not called.
        context = null
    }

    /**
     * The callback runs only while context is non-null, with the fonts loadFontList gives; failures
     * surface through ToastExceptionHandler.
     */
    fun getFontList(b: (List<FontData>) -> Unit) {
        viewModelScope.launch(ToastExceptionHandler(this@LanguageViewModel)) {
            // The check happens once, when the coroutine starts.
            context?.let {
                loadFontList(b)
            }
        }
    }

    /**
     * Compares locales, then saves the index and renames the default folders; languageId is updated
     * once the folders are renamed.
     */
    fun updateLanguageAndTranslateFolderName(languageIndex: Int, finishActivity: () -> Unit) {
        viewModelScope.launch {
            context?.let { context ->
                val currentLocale = context.resources.configuration.locale
                // Each index becomes a language-only locale; for example, 14 gives Locale("ko").
                // An index outside 0 to 17 keeps currentLocale, so the check below is false and no
                // configuration update happens.
                val ochLocale = when (languageIndex) {
                    14 -> Locale("ko")
                    12 -> Locale("th")
                    11 -> Locale("pt")
                    6 -> Locale("it")
                    9 -> Locale("es")
                    13 -> Locale("id")
                    2 -> Locale("tl")
                    5 -> Locale("hi")
                    7 -> Locale("fa")
                    0 -> Locale("en")
                    1 -> Locale("zh")
                    3 -> Locale("fr")
                    4 -> Locale("de")
                    8 -> Locale("ru")
                    10 -> Locale("ta")
                    15 -> Locale("ar")
                    16 -> Locale("tr")
                    17 -> Locale("uk")
                    else -> {
                        currentLocale
                    }
                }
                val res = context.resources
                val metrics = res.displayMetrics
                val config = context.resources.configuration
                // From here on, config carries ochLocale, and it is used both for localizedContext
                // and for the update below.
                config.setLocale(ochLocale)
                val localizedContext: Context = context.createConfigurationContext(config)
                // Locale equality compares country and variant as well as language, so a device
                // locale of en_US against index 0's Locale("en") counts as different and the
                // update still runs.
                if (currentLocale != ochLocale) {
                    localizedContext.resources.updateConfiguration(config, metrics)
                }
                // The language is stored and the folders are renamed from the names of the language
                // stored before to those of the new one (startLanguageUpdate and the steps it runs).
                startLanguageUpdate(this, languageIndex) {
                    languageId = languageIndex
                    // Runs after languageId is assigned, so code in finishActivity already sees
                    // the new index.
                    finishActivity()
                }
            }
        }
    }

    fun getLanguageInt(b: (Int) -> Unit) {
        // Blocks the calling thread until readLanguageInt returns instead of launching in
        // viewModelScope.
        runBlocking {
            readLanguageInt(b)
        }
    }
    companion object {
        fun getLanguageNames(
            viewModel: LanguageViewModel,
            languageInt: Int,
            function: (String, String, String) -> Unit
        ) {
            // Passes the translated default folder names to function, always in the same order;
            // for example, 3 gives ("Notes", "Maison", "Travail"), matching "fr" in the table
            // above. Some names repeat across indices ("Notes" for 0 and 3; "Casa" for 6, 9 and
            // 11), so a name alone does not identify a language. An index outside 0 to 17 reaches
            // the empty else branch, and function is never called.
            when (languageInt) {
                0 -> {
                    function("Notes", "Home", "Work")
                }

                1 -> {
                    function("笔记", "家", "工作")
                }

                2 -> {
                    function("Mga tala", "Bahay", "Trabaho")
                }

                3 -> {
                    function("Notes", "Maison", "Travail")
                }

                4 -> {
                    function("Anmerkungen", "Zuhause", "Arbeit")
                }

                5 -> {
                    function("टिप्पणियाँ", "घर", "काम")
                }

                6 -> {
                    function("Appunti", "Casa", "Lavoro")
                }

                7 -> {
                    function("یادداشت", "خانه", "کار کردن")
                }

                8 -> {
                    function("Ноты", "Главная", "Работа")
                }

                9 -> {
                    function("Notas", "Casa", "Trabajo")
                }

                10 -> {
                    function("குறிப்புகள்", "வீடு", "வேலை")
                }

                11 -> {
                    function("Notas", "Casa", "Trabalhos")
                }

                12 -> {
                    function("หมายเหตุ", "บ้าน", "งาน")
                }

                13 -> {
                    function("Catatan", "Rumah", "Kerja")
                }

                14 -> {
                    function("메모", "집", "작업")
                }

                15 -> {
                    function("ملحوظات", "الصفحة الرئيسية", "عمل")
                }

                16 -> {
                    function("Notlar", "Ev", "Çalışmak")
                }

                17 -> {
                   function("Примітки","додому", "Робота")
                }
                else -> {

                }
            }
        }
    }

}
