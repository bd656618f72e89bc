package co.jalterel.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import co.jalterel.BonxApplication

/**
 * Obtains a ViewModel from the given AppCompatActivity
 * @param viewModelClass ViewModel class from which we can get a instance
 */
fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>) =
    ViewModelProviders.of(this, ViewModelFactory.getInstance(application as BonxApplication)).get(viewModelClass)
