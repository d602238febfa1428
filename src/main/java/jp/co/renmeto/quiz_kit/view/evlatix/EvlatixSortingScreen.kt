/*
 * Renders a list of cards that the user sorts by swiping: a start-to-end swipe marks a card
 * CLEARED, an end-to-start swipe marks it UNCLEARED, and the card then fades out and is handed to
 * the view model. EvlatixSortingScreen reads its state from EvlatixViewModel. It routes the menu's
 * container dropdown, shuffle switch and status segmented buttons to view-model calls, and draws
 * each remaining item as an EvlatixQuestionCard. Each card keeps its own pending status, and 100
 * ms after a swipe sets it, onRemove forwards the card and status to viewModel.moveCard. A
 * shouldScrollToTop flag in the state triggers a jump to the first row, followed by
 * viewModel.reset, and leaving the screen calls saveIfChanged.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixContainer
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixModel
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus

@Composable
fun EvlatixSortingScreen(
    modifier: Modifier = Modifier,
    viewModel: EvlatixViewModel
) {
    // Read again on every recomposition. Its items, initialItemsSize, container, status, isRandom
    // and shouldScrollToTop fields drive everything below, including the menu's current
    // selections.
    val uiState = viewModel.getState()
    val scrollState = rememberLazyListState()
    val context = LocalContext.current

    Column {
        EvlatixSortingMenu(
            filteringEvlatixContainers = viewModel.containers,
            filteringEvlatixStatuses = EvlatixStatus.entries,
            uiState = uiState,
            filterByEvlatixContainerButtonClicked = viewModel::selectContainer,
            setIsRandomButtonClicked = viewModel::setShuffled,
            filterByEvlatixStatusButtonClicked = viewModel::selectStatus
        )

        // Shows how many cards are still unsorted against the starting total. For example, 12
        // items left out of an initialItemsSize of 40 renders "残り12枚/全40枚".
        Text(
            text = "残り" + uiState.items.size + "枚/全" + uiState.initialItemsSize + "枚",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            color = Color.Gray,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.labelSmall
        )

        // An empty list shows a placeholder message in place of the LazyColumn, so no scroll state
        // is used for it.
        if (uiState.items.isEmpty()) {
            Text(
                text = "暗記カードはありません",
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                color = Color.Gray,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
        } else {
            LazyColumn(
                modifier = modifier.padding(bottom = 0.dp),
                state = scrollState
            ) {
                // Keying by item.id keeps each card's remembered state (status, revealed, swipe
                // position) with its own item. Without the key, Compose matches by position, so
                // after a removal the next card would take over the removed card's
                // already-dismissed state. The context captured here is passed through to
                // moveCard.
                items(uiState.items, key = { item -> item.id }) { item ->
                    EvlatixQuestionCard(
                        evlatix = item,
                        onRemove = { evlatix, status -> viewModel.moveCard(context, evlatix, status) }
                    )
                }
            }
        }
    }

    // スクロールリセット処理
    LaunchedEffect(uiState) {
        // The effect is keyed on the whole uiState, so it restarts whenever a state unequal to the
        // previous one arrives. It acts only when the flag is set, and it finishes the scroll
        // before calling reset.
        if (uiState.shouldScrollToTop) {
            scrollState.scrollToItem(0)
            viewModel.reset()
        }
    }

    // The Unit key makes this effect run once per entry into the composition. Its onDispose runs
    // when the screen leaves, which is the only place in this screen where saveIfChanged is
    // called.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.saveIfChanged()
        }
    }
}

/**
 * Holds no state of its own. It shows the current container, shuffle flag and status from uiState
 * and reports each user choice through one of the three callbacks. The first row holds the
 * container dropdown and the shuffle switch; the second row holds the status segments.
 */
@Composable
fun EvlatixSortingMenu(
    filteringEvlatixContainers: List<EvlatixContainer>,
    filteringEvlatixStatuses: List<EvlatixStatus>,
    uiState: EvlatixSortingUiState,
    filterByEvlatixContainerButtonClicked: (EvlatixContainer) -> Unit,
    setIsRandomButtonClicked: (Boolean) -> Unit,
    filterByEvlatixStatusButtonClicked: (EvlatixStatus) -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(text = "分野", color = Color.Gray, style = MaterialTheme.typography.labelSmall)
            FilterByEvlatixContainerButton(
                currentFilteringEvlatixContainer = uiState.container,
                filteringEvlatixContainers = filteringEvlatixContainers,
                onFilterButtonClicked = filterByEvlatixContainerButtonClicked
            )
        }

        Column {
            Text(text = "ランダム", color = Color.Gray, style = MaterialTheme.typography.labelSmall)
            // The switch passes its new checked value straight to the callback. Because checked
            // comes from uiState.isRandom, the switch only appears toggled once the caller's state
            // reflects the change.
            Switch(
                checked = uiState.isRandom,
                onCheckedChange = setIsRandomButtonClicked
            )
        }
    }

    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(text = "学習状況", color = Color.Gray, style = MaterialTheme.typography.labelSmall)
            FilterByEvlatixStatusButtons(
                currentEvlatixFilteringStatus = uiState.status,
                evlatixFilteringStatuses = filteringEvlatixStatuses,
                onFilteringButttonClicked = filterByEvlatixStatusButtonClicked,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Draws one card: a header with the category name and card number, then the description with its
 * non-Text parts masked until revealed is true, and an optional image.
 */
@Composable
private fun CardContent(
    card: Evlatix,
    revealed: Boolean
) {
    Row(
        modifier = Modifier.padding(16.dp)
    ) {
        Column (
            modifier = Modifier.weight(1.0f)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = card.category.name,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    text = "no. ${card.number}",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.Gray,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(modifier = Modifier)

            // Text parts are appended plain; every other part type is appended with the masking
            // style below.
            val partText = buildAnnotatedString {
                card.descriptionParts.forEach { part ->
                    if (part.type == Evlatix.DescriptionPartType.Text) {
                        append(part.text)
                    } else {
                        // The padding spaces are added only when the description has more than one
                        // part. For example, a Text part "Capital:" followed by a hidden part
                        // "Tokyo" gives "Capital: Tokyo " with spaces on both sides of the hidden
                        // word, while a single hidden part gets no spaces.
                        if (card.descriptionParts.size > 1) append(" ")
                        // 表示前は背景を文字色と同じにして隠す
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colorScheme.primaryContainer,
                                fontWeight = FontWeight.ExtraBold,
                                background = if (revealed) Color.Unspecified else MaterialTheme.colorScheme.primaryContainer
                            )
                        ) {
                            // The text colour stays primaryContainer in both states. When
                            // revealed, the background becomes Unspecified, so the word shows
                            // against the card's own background instead of blending into a
                            // matching block.
                            append(part.text)
                        }
                        if (card.descriptionParts.size > 1) append(" ")
                    }
                }
            }
            Text(text = partText, style = MaterialTheme.typography.titleLarge)

            // The image appears only when hasImage is set. It is centred and scaled with Fit to
            // stay within 160 by 160 dp while keeping its aspect ratio.
            if (card.hasImage) {
                Spacer(modifier = Modifier.padding(top = 8.dp))
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier.sizeIn(maxWidth = 160.dp, maxHeight = 160.dp),
                        painter = painterResource(card.imageResID),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}

/**
 * Chooses the colour and label from the direction currently being dragged: error colour with "NG"
 * for end-to-start, green with "OK" for start-to-end, and transparent with no label when there is
 * no direction.
 */
@Composable
fun DismissBackground(dismissState: SwipeToDismissBoxState) {
    val color = when (dismissState.dismissDirection) {
        SwipeToDismissBoxValue.EndToStart -> MaterialTheme.colorScheme.error
        SwipeToDismissBoxValue.StartToEnd -> Color(0xFF09AF00)
        else -> Color.Transparent
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(color)
            .padding(12.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        if (dismissState.dismissDirection == SwipeToDismissBoxValue.StartToEnd) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "OK",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
                )
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }
        // With SpaceBetween, this empty spacer fills the other slot, which pushes "OK" to the
        // start edge and "NG" to the end edge.
        Spacer(modifier = Modifier)
        if (dismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "NG",
                    color = MaterialTheme.colorScheme.onError,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
                )
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onError
                )
            }
        }
    }
}

/**
 * The expanded flag is local to this composable and is not saved across configuration changes.
 * Opening the menu sets it to true, and both a selection and a dismiss set it back to false.
 */
@Composable
fun FilterByEvlatixContainerButton(
    currentFilteringEvlatixContainer: EvlatixContainer,
    filteringEvlatixContainers: List<EvlatixContainer>,
    onFilterButtonClicked: (EvlatixContainer) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }

    Column {
        OutlinedButton(
            onClick = { expanded = true },
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 0.dp,
                end = 6.dp,
                bottom = 0.dp
            ),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // When the current container is an EvlatixModel, the label reads "全体" instead of
                // the container's name. Long names are cut to one line with an ellipsis.
                Text(
                    text = if(currentFilteringEvlatixContainer is EvlatixModel) "全体" else currentFilteringEvlatixContainer.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
            }
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            filteringEvlatixContainers.forEach { container ->
                DropdownMenuItem(
                    text = { ContainerLabel(container) },
                    onClick = {
                        onFilterButtonClicked(container)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Builds one segmented button per status in list order. Only the button equal to the current
 * status is selected, and a click reports that button's status.
 */
@Composable
fun FilterByEvlatixStatusButtons(
    currentEvlatixFilteringStatus: EvlatixStatus,
    evlatixFilteringStatuses: List<EvlatixStatus>,
    onFilteringButttonClicked: (EvlatixStatus) -> Unit,
    modifier: Modifier
) {
    SingleChoiceSegmentedButtonRow (modifier = modifier) {
        // This counter is re-created each time the row content runs, so it always starts at 0.
        // Paired with count, it lets itemShape round the outer corners of only the first and last
        // buttons.
        var index = 0
        evlatixFilteringStatuses.forEach { status ->
            SegmentedButton(
                selected = status == currentEvlatixFilteringStatus,
                onClick = { onFilteringButttonClicked(status) },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index++,
                    count = evlatixFilteringStatuses.size
                ),
                icon = EvlatixSortingScreenLambdas.emptyLambda,
                label = { StatusLabel(status) }
            )
        }
    }
}

/**
 * Displays one card inside a swipe-to-dismiss box. A tap toggles the hidden answer, and a
 * completed swipe records a status that hides the card and, after a short wait, reports the card
 * to onRemove.
 */
@Composable
internal fun EvlatixQuestionCard(
    evlatix: Evlatix,
    onRemove: (Evlatix, EvlatixStatus) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each card starts as UNCHALLENGED, and only confirmValueChange changes it. Any other value
    // both hides the card through AnimatedVisibility and starts the removal effect.
    var status by remember { mutableStateOf(EvlatixStatus.UNCHALLENGED) }
    // rememberSaveable keeps the reveal toggle across configuration changes, unlike status.
    var revealed by rememberSaveable { mutableStateOf(false) }
    // Holds the most recent evlatix passed in, so the card content draws from the latest data even
    // inside the remembered swipe-box lambdas.
    val stableCard by androidx.compose.runtime.rememberUpdatedState(evlatix)
    // The 125 dp threshold is converted to pixels for the current screen. At a density of 2.0, for
    // example, a drag must pass 250 px before the box settles as dismissed.
    val swipeThreshold = with(LocalDensity.current) { 125.dp.toPx() }

    var dragOffset by remember { mutableFloatStateOf(0f) }
    // Only the two dismissed targets are accepted: start-to-end maps to CLEARED and end-to-start
    // to UNCLEARED. Every other target value is rejected by returning false.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            if (it == SwipeToDismissBoxValue.StartToEnd || it == SwipeToDismissBoxValue.EndToStart) {
                status = if (it == SwipeToDismissBoxValue.StartToEnd) EvlatixStatus.CLEARED else EvlatixStatus.UNCLEARED
                true
            } else false
        },
        positionalThreshold = { swipeThreshold }
    )
    // The card stays visible only while its status is UNCHALLENGED, then fades out with a spring
    // animation.
    AnimatedVisibility(
        visible = status == EvlatixStatus.UNCHALLENGED,
        modifier = modifier,
        exit = fadeOut(animationSpec = spring())
    ) {
        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = {
                dragOffset = dismissState.progress
                DismissBackground(dismissState)
            }
        ) {
            // Tapping the card flips revealed, which shows or re-hides the masked parts in
            // CardContent.
            Box(modifier = modifier.clickable { revealed = !revealed }) {
                CardContent(card = stableCard, revealed = revealed)
            }
        }
    }

    // SwipeToDismissBox発動後100ms後にonRemoveを呼び出して削除
    LaunchedEffect(status) {
        if (status != EvlatixStatus.UNCHALLENGED) {
            // If status changes again or the card leaves the composition before the delay ends,
            // Compose cancels this coroutine and onRemove is not called for that run.
            kotlinx.coroutines.delay(100)
            onRemove(evlatix, status) // ステータス付きでコールバック
        }
    }
}
