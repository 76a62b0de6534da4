/*
 * Renders the birth control method picker: a bold title above a two-column grid with one button
 * per entry in the view model's methodItems, in list order. Each button shows the item's icon over
 * its name. A tap first logs the item's analytics event and then hands the item's destination to
 * the view model. The screen keeps no state of its own: the list and all navigation come from
 * FentaViaViewModel, and colors and sizes come from fixed theme constants.
 */
package com.dordevan.fentavia.ui

import app.analytics.Analytics
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.fentavia.model.enums.BirthControlItem
import com.dordevan.fentavia.viewmodel.FentaViaViewModel
import com.dordevan.branding.theme.color15
import com.dordevan.branding.theme.color39
import com.dordevan.branding.theme.color55
import com.dordevan.branding.theme.color73
import com.dordevan.branding.theme.dp1
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp41
import com.dordevan.branding.theme.sp10
import com.dordevan.branding.theme.sp7
import resources.StringIds

@Composable
fun BirthControlMethodsScreen(viewModel: FentaViaViewModel) {

    // dp14 pads the whole screen and also spaces the grid cells. With two fixed columns, items
    // fill rows left to right, so five items take three rows and the last row holds one button.
    Column(
        modifier = Modifier.padding(dp14),
        verticalArrangement = Arrangement.Top,
    ) {

        BirthControlMethodText()

        // The grid scrolls on its own. The parent Column must not be made vertically scrollable,
        // because a lazy grid cannot be measured with unbounded height.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(dp14),
            horizontalArrangement = Arrangement.spacedBy(dp14),
        ) {
            // With an empty methodItems, only the title is shown.
            items(viewModel.methodItems) { item ->
                // Logs the item's event, then navigates to its destination
                BirthControlMethodButton(item) {
                    // Logging comes first, so the event is recorded before navigateTo runs.
                    Analytics.logEvent(item.logEvent)
                    viewModel.navigateTo(item.destination)
                }
            }
        }
    }
}

@Composable
private fun BirthControlMethodText() {
    Text(
        text = stringResource(StringIds.birthControlMethodsTitle),
        modifier = Modifier.padding(bottom = dp14),
        color = color15,
        fontSize = sp10,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * onClick comes from the caller, so the button holds no analytics or navigation logic of its own.
 */
@Composable
private fun BirthControlMethodButton(
    item: BirthControlItem, onClick: () -> Unit,
) {
    // All three elevations are dp1, so the button neither rises when pressed nor sinks when
    // disabled. color73 serves as both the content color and the border color.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(dp41),
        colors = ButtonDefaults.buttonColors(
            containerColor = color55,
            contentColor = color73,
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = dp1,
            pressedElevation = dp1,
            disabledElevation = dp1
        ),
        border = BorderStroke(
            width = dp1,
            color = color73,
        )
    ) {
        Column(
            modifier = Modifier.padding(dp1),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image is decorative, and the name text below tells screen readers which method
            // it is.
            Image(
                painter = painterResource(item.icon),
                contentDescription = null,
                modifier = Modifier.padding(bottom = dp12),
            )
            // itemName is a string resource id, resolved for the current locale on each
            // composition.
            Text(
                text = stringResource(item.itemName),
                color = color39,
                fontSize = sp7,
                textAlign = TextAlign.Center,
                style = TextStyle(fontWeight = FontWeight.Bold)
            )
        }
    }
}
