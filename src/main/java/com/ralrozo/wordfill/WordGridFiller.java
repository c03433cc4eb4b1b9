/*
 * Fills the shared word grid for one level: it scores and orders the loaded words, places them on
 * GameScreen.tiles through a fixed series of timed passes, then decides which cells start hidden
 * and fills WordBoard's word lists. Every pass writes letters through one of four direction
 * helpers, which reject a span that would clash with a different letter already on the grid and
 * register each success in WordBoard.targetWords through addWord. Each pass drops words that stall
 * for too long, and at its end it removes the words now on the grid from its own list, so later
 * passes on that list skip them. After placement, markRandomCell or markCells hides cells,
 * recordOverlaps corrects the hidden state and collects shared cells into crossings, and
 * checkPalindromes reads those crossings, so generate must call them in that order. All grid and
 * word state lives in static fields of GameScreen, WordBoard and HintPainter; the instance holds
 * only the random source and crossings.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.Board;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class WordGridFiller {
    /**
     * Keys from cellKey for cells covered by more than one placed word, rebuilt by recordOverlaps;
     * a cell shared by three words is added twice. checkPalindromes consults it before uncovering
     * a cell.
     */
    List crossings;
    /**
     * Single source for start cells, index picks and hiding rolls; it is unseeded, so layouts
     * differ between runs.
     */
    Random random = new Random();

    /**
     * True with probability v percent: nextInt(100) yields 0 to 99, so chance(25) succeeds for the
     * 25 values 0 to 24, a v of 0 never succeeds and 100 or more always does.
     */
    private boolean chance(final int v) {
        return this.random.nextInt(100) < v;
    }

    // Unique key for a grid cell.
    private static int cellKey(final int row, final int col) {
        // With gridCols 8, row 2 and col 3 give 8*2+4 = 20; keys run from 1 to gridRows*gridCols
        // and stay unique only while col is between 0 and gridCols-1.
        return GameScreen.gridCols * row + (col + 1);
    }

    /**
     * Rebuilds GameScreen.initials and restLetters from scratch in the current order of
     * targetWords; generate runs it after the last placement pass and before targetWords is
     * shuffled, so the letters follow placement order.
     */
    private static void buildInitialsAndRest() {
        GameScreen.initials = "";
        GameScreen.restLetters = "";
        for (final WordSelection wordSelection : (List<WordSelection>) WordBoard.targetWords) {
            // For the words "CAT" and "DOG", initials becomes "CD" and restLetters becomes "ATOG".
            // Every target word must have at least one letter.
            GameScreen.initials = GameScreen.initials + wordSelection.word.charAt(0);
            GameScreen.restLetters = GameScreen.restLetters + wordSelection.word.substring(1, wordSelection.word.length());
        }
    }

    private boolean chanceByDifficulty(final int difficulty) {
        // The pack difficulty in gridSize: 1 to 4 give 25, 35, 50 and 60 percent, and any other
        // value gives 50.
        switch (difficulty) {
        case 1: {
            return this.chance(25);
        }
        case 2: {
            return this.chance(35);
        }
        case 3: {
            return this.chance(50);
        }
        case 4: {
            return this.chance(60);
        }
        default: {
            return this.chance(50);
        }
        }
    }

    /**
     * Tries words from list at random cells, across or down for grid sizes 1 and 2 and in all four
     * directions, left first, for 3 and 4; any other gridSize tries no direction. It stops when
     * the iterator runs out, after 200 ms, or once more than four words sit in targetWords,
     * counting those placed by earlier passes, so on a grid already holding five words it makes a
     * single attempt. The list must hold at least one word, or the first iterator.next() throws
     * NoSuchElementException.
     */
    private void placeWordsBasic(final List list) {
        final long startTime = System.currentTimeMillis();
        long lastChangeTime = System.currentTimeMillis();
        // Shuffling reorders list in place, so the caller sees the new order afterwards.
        Collections.shuffle(list);
        final Iterator<String> iterator = list.iterator();
        String next = "";
        next = iterator.next();
        // s remembers the word that was current at the last check; when next differs, a word was
        // placed or dropped and the stall clock restarts.
        String s = next;
        while (iterator.hasNext()) {
            // A fresh random start cell is drawn on every loop; the direction helpers reject
            // starts whose span would leave the grid or clash.
            final int row = this.random.nextInt(GameScreen.gridRows);
            final int col = this.random.nextInt(GameScreen.gridCols);
            switch (WordBoard.gridSize) {
            case 1: {
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 2: {
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 3:
            case 4: {
                if (this.placeLeft(row, col, next)) {
                    next = iterator.next();
                }
                else if (this.placeUpward(row, col, next)) {
                    next = iterator.next();
                }
                else if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                }
                else if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                }
                break;
            }
            }
            // Stall rule: a word of 7 or more letters is dropped after 20 ms without progress and
            // one of 5 or 6 letters after 70 ms, while a word under 5 letters is retried until the
            // pass ends. These branches call iterator.next() only when nothing was placed in this
            // loop, so the hasNext check at the loop head still covers the call. A dropped word is
            // not placed, so it stays in list.
            if (!s.equals(next)) {
                lastChangeTime = System.currentTimeMillis();
                s = next;
            }
            else if (next.length() >= 7) {
                if (System.currentTimeMillis() - lastChangeTime > 20L) {
                    next = iterator.next();
                }
            }
            else if (next.length() >= 5 && System.currentTimeMillis() - lastChangeTime > 70L) {
                next = iterator.next();
            }
            // The pass continues only while both limits hold, at most 200 ms elapsed and at most
            // four placed words; failing either ends it even if words remain.
            if (System.currentTimeMillis() - startTime <= 200L && WordBoard.targetWords.size() <= 4) {
                continue;
            }
            break;
        }
        // Placed words are struck from list so a later pass on the same list does not offer them
        // again; remove(Object) takes out one occurrence, and dropped or unreached words stay for
        // the next pass.
        for (final WordSelection wordSelection : (List<WordSelection>) WordBoard.targetWords) {
            if (list.contains(wordSelection.word)) {
                list.remove(wordSelection.word);
            }
        }
    }

    /**
     * Same loop as placeWordsBasic with two differences: for gridSize 2, 3 and 4 it tries only
     * leftward then upward, and its cap is eight placed words instead of four, still within 200
     * ms.
     */
    private void placeWordsMedium(final List list) {
        final long startTime = System.currentTimeMillis();
        long lastChangeTime = System.currentTimeMillis();
        Collections.shuffle(list);
        final Iterator<String> iterator = list.iterator();
        String next = "";
        next = iterator.next();
        String s = next;
        while (iterator.hasNext()) {
            final int row = this.random.nextInt(GameScreen.gridRows);
            final int col = this.random.nextInt(GameScreen.gridCols);
            // gridSize 1 keeps the across-and-down pair; the larger sizes try only the two
            // reversed directions.
            switch (WordBoard.gridSize) {
            case 1: {
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 2: {
                if (this.placeLeft(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeUpward(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 3:
            case 4: {
                if (this.placeLeft(row, col, next)) {
                    next = iterator.next();
                }
                else if (this.placeUpward(row, col, next)) {
                    next = iterator.next();
                }
                break;
            }
            }
            if (!s.equals(next)) {
                lastChangeTime = System.currentTimeMillis();
                s = next;
            }
            else if (next.length() >= 7) {
                if (System.currentTimeMillis() - lastChangeTime > 20L) {
                    next = iterator.next();
                }
            }
            else if (next.length() >= 5 && System.currentTimeMillis() - lastChangeTime > 70L) {
                next = iterator.next();
            }
            // With eight as the cap, a pass that starts with nine or more placed words makes a
            // single attempt.
            if (System.currentTimeMillis() - startTime <= 200L && WordBoard.targetWords.size() <= 8) {
                continue;
            }
            break;
        }
        for (final WordSelection wordSelection : (List<WordSelection>) WordBoard.targetWords) {
            if (list.contains(wordSelection.word)) {
                list.remove(wordSelection.word);
            }
        }
    }

    /**
     * Same loop as placeWordsBasic, but sizes 2 to 4 try left, upward, right and down in that
     * order, and besides running out of words its only limit is a 400 ms budget, with no cap on
     * placed words.
     */
    private void placeWordsSlow(final List list) {
        final long startTime = System.currentTimeMillis();
        long lastChangeTime = System.currentTimeMillis();
        Collections.shuffle(list);
        final Iterator<String> iterator = list.iterator();
        String next = "";
        next = iterator.next();
        String s = next;
        while (iterator.hasNext()) {
            final int row = this.random.nextInt(GameScreen.gridRows);
            final int col = this.random.nextInt(GameScreen.gridCols);
            switch (WordBoard.gridSize) {
            case 1: {
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 2: {
                if (this.placeLeft(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeUpward(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 3:
            case 4: {
                if (this.placeLeft(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeUpward(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            }
            if (!s.equals(next)) {
                lastChangeTime = System.currentTimeMillis();
                s = next;
            }
            else if (next.length() >= 7) {
                if (System.currentTimeMillis() - lastChangeTime > 20L) {
                    next = iterator.next();
                }
            }
            else if (next.length() >= 5 && System.currentTimeMillis() - lastChangeTime > 70L) {
                next = iterator.next();
            }
            // No targetWords cap here, so this pass keeps placing until 400 ms pass or the
            // iterator is used up.
            if (System.currentTimeMillis() - startTime <= 400L) {
                continue;
            }
            break;
        }
        for (final WordSelection wordSelection : (List<WordSelection>) WordBoard.targetWords) {
            if (list.contains(wordSelection.word)) {
                list.remove(wordSelection.word);
            }
        }
    }

    /**
     * Identical to placeWordsSlow except for its 1000 ms budget, the longest of the four passes
     * that work on the caller's list; generate runs it last.
     */
    private void placeWordsFast(final List list) {
        final long startTime = System.currentTimeMillis();
        long lastChangeTime = System.currentTimeMillis();
        Collections.shuffle(list);
        final Iterator<String> iterator = list.iterator();
        String next = "";
        next = iterator.next();
        String s = next;
        while (iterator.hasNext()) {
            final int row = this.random.nextInt(GameScreen.gridRows);
            final int col = this.random.nextInt(GameScreen.gridCols);
            switch (WordBoard.gridSize) {
            case 1: {
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 2: {
                if (this.placeLeft(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeUpward(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            case 3:
            case 4: {
                if (this.placeLeft(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeUpward(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeRight(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                if (this.placeDown(row, col, next)) {
                    next = iterator.next();
                    break;
                }
                break;
            }
            }
            if (!s.equals(next)) {
                lastChangeTime = System.currentTimeMillis();
                s = next;
            }
            else if (next.length() >= 7) {
                if (System.currentTimeMillis() - lastChangeTime > 20L) {
                    next = iterator.next();
                }
            }
            else if (next.length() >= 5 && System.currentTimeMillis() - lastChangeTime > 70L) {
                next = iterator.next();
            }
            if (System.currentTimeMillis() - startTime <= 1000L) {
                continue;
            }
            break;
        }
        for (final WordSelection wordSelection : (List<WordSelection>) WordBoard.targetWords) {
            if (list.contains(wordSelection.word)) {
                list.remove(wordSelection.word);
            }
        }
    }

    /**
     * Places words from the list until timeoutMillis milliseconds pass or the list runs out. The first two
     * words go to random cells. After that, each word is only placed across a letter of a word
     * already on the grid. Unplaced words stay in the list.
     */
    private void placeWithTimeout(final List list, final long timeoutMillis) {
        final long startTime = System.currentTimeMillis();
        long lastChangeTime = System.currentTimeMillis();
        Collections.shuffle(list);
        final Iterator<String> iterator = list.iterator();
        String next = "";
        next = iterator.next();
        String s = next;
        while (iterator.hasNext()) {
            // Until two words are on the grid there is nothing to cross, so the word goes to a
            // random cell: sizes 1 and 2 try right then down, and sizes 3 and 4 try all four
            // directions, left first.
            if (WordBoard.targetWords.size() < 2) {
                final int row = this.random.nextInt(GameScreen.gridRows);
                final int col = this.random.nextInt(GameScreen.gridCols);
                switch (WordBoard.gridSize) {
                case 1: {
                    if (this.placeRight(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeDown(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    break;
                }
                case 2: {
                    if (this.placeRight(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeDown(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    break;
                }
                case 3: {
                    if (this.placeLeft(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeUpward(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeRight(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeDown(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    break;
                }
                case 4: {
                    if (this.placeLeft(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeUpward(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeRight(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    if (this.placeDown(row, col, next)) {
                        next = iterator.next();
                        break;
                    }
                    break;
                }
                }
            }
            else {
                // Try to cross the next word with a letter of an already placed word.
                int startRow = 0;
                int startCol = 0;
                // Labelled so that a successful placement leaves the word loop and both letter
                // loops at once; the plain break inside the switch only leaves the switch, so the
                // search moves on to the next matching letter.
                crossWords:
                for (int i = 0; i < WordBoard.targetWords.size(); ++i) {
                    final WordSelection wordSelection = (WordSelection) WordBoard.targetWords.get(i);
                    // startRow and startCol walk the placed word cell by cell from its start
                    // toward its end, one step per letter.
                    startRow = wordSelection.startRow;
                    startCol = wordSelection.startCol;
                    for (int letterIndex = 0; letterIndex < wordSelection.word.length(); ++letterIndex) {
                        if (GameScreen.tiles[startRow][startCol].letter != '\0') {
                            // offset is a position in next whose letter matches this grid cell;
                            // each placement call gets a start cell chosen so that
                            // next.charAt(offset) lands on this cell. With A at column 5 and next
                            // equal to CAT, offset 1 gives placeRight a start at column 4, so C, A
                            // and T fill columns 4, 5 and 6.
                            for (byte offset = 0; offset < next.length(); offset += (byte) 1) {
                                if (GameScreen.tiles[startRow][startCol].letter == next.charAt(offset)) {
                                    switch (WordBoard.gridSize) {
                                    case 1: {
                                        if (this.placeRight(startRow, startCol - offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        // placeLeft starts offset columns to the right because its
                                        // word runs toward lower columns; likewise placeUpward
                                        // starts offset rows further down and placeDown offset
                                        // rows further up.
                                        if (this.placeLeft(startRow, startCol + offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeUpward(startRow + offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeDown(startRow - offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        // Sizes 2, 3 and 4 try left, upward, down and right in
                                        // that order, while size 1 tries right first, then left,
                                        // upward and down.
                                        if (this.placeLeft(startRow, startCol + offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeUpward(startRow + offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeDown(startRow - offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeRight(startRow, startCol - offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (this.placeLeft(startRow, startCol + offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeUpward(startRow + offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeDown(startRow - offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeRight(startRow, startCol - offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        break;
                                    }
                                    case 4: {
                                        if (this.placeLeft(startRow, startCol + offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeUpward(startRow + offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeDown(startRow - offset, startCol, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        if (this.placeRight(startRow, startCol - offset, next)) {
                                            next = iterator.next();
                                            break crossWords;
                                        }
                                        break;
                                    }
                                    }
                                }
                            }
                        }
                        // Steps one cell toward the end on each axis that has not reached it, so
                        // the same code walks across, down, leftward and upward words alike.
                        if (startRow != wordSelection.endRow) {
                            if (wordSelection.endRow > startRow) {
                                ++startRow;
                            }
                            else {
                                --startRow;
                            }
                        }
                        if (startCol != wordSelection.endCol) {
                            if (wordSelection.endCol > startCol) {
                                ++startCol;
                            }
                            else {
                                --startCol;
                            }
                        }
                    }
                }
            }
            // Same stall rule as the other passes but slower to give up: 50 ms for words of 7 or
            // more letters and 120 ms for 5 or 6.
            if (!s.equals(next)) {
                lastChangeTime = System.currentTimeMillis();
                s = next;
            }
            else if (next.length() >= 7) {
                if (System.currentTimeMillis() - lastChangeTime > 50L) {
                    next = iterator.next();
                }
            }
            else if (next.length() >= 5 && System.currentTimeMillis() - lastChangeTime > 120L) {
                next = iterator.next();
            }
            // The timeout is checked only after an attempt finishes, so the pass can run a little
            // past timeoutMillis; on exit the placed words are pruned from list just as at a
            // normal end.
            if (System.currentTimeMillis() - startTime > timeoutMillis) {
                for (final WordSelection placedWord : (List<WordSelection>) WordBoard.targetWords) {
                    if (list.contains(placedWord.word)) {
                        list.remove(placedWord.word);
                    }
                }
                return;
            }
        }
        for (final WordSelection placedWord : (List<WordSelection>) WordBoard.targetWords) {
            if (list.contains(placedWord.word)) {
                list.remove(placedWord.word);
            }
        }
    }

    /**
     * Writes word left to right from (startRow, startCol) and returns true only if it was written.
     * A start outside the grid, a word that would not fit, or any cell holding a different nonzero
     * letter leaves the grid unchanged and returns false; cells already holding the same letter
     * are shared, which is how words cross. An empty word is never placed, because the write loop
     * never runs.
     */
    private boolean placeRight(final int startRow, final int startCol, final String word) {
        if (startRow < 0 || startRow >= GameScreen.gridRows || startCol < 0 || startCol >= GameScreen.gridCols) {
            return false;
        }
        boolean placed = false;
        // Fit test: startCol plus the length must stay below gridCols, so the word never reaches
        // the last column. With 8 columns a 3-letter word may start at column 4 at most and then
        // ends at column 6.
        if (word.length() + startCol < GameScreen.gridCols) {
            int index = 0;
            int col = startCol;
            placed = false;
            while (index < word.length()) {
                if (index == 0) {
                    // The whole span is checked once before any letter is written.
                    for (int checkCol = col, checkIndex = index; checkIndex < word.length(); ++checkIndex, ++checkCol) {
                        if (GameScreen.tiles[startRow][checkCol].letter != '\0' && GameScreen.tiles[startRow][checkCol].letter != word.charAt(checkIndex)) {
                            placed = false;
                            break;
                        }
                        placed = true;
                    }
                }
                // placed is false only when the scan found a clash, and then the loop breaks
                // before its first write, so a rejected word leaves no letters behind.
                if (!placed || word.length() + startCol >= GameScreen.gridCols) {
                    placed = false;
                    break;
                }
                GameScreen.tiles[startRow][col++].letter = word.charAt(index);
                ++index;
            }
        }
        if (placed) {
            // The end cell is the last column written, startCol + length - 1; for a 3-letter word
            // from column 4 that is column 6.
            this.addWord(word, startRow, startCol, startRow, startCol + (word.length() - 1));
        }
        return placed;
    }

    /**
     * Mirror of placeRight that writes word toward lower columns, first letter at startCol and
     * last at startCol - length + 1, with the same all-or-nothing clash scan.
     */
    private boolean placeLeft(final int startRow, final int startCol, final String word) {
        if (startRow < 0 || startRow >= GameScreen.gridRows || startCol < 0 || startCol >= GameScreen.gridCols) {
            return false;
        }
        boolean placed = false;
        // Requires startCol to be at least the length, so the last letter lands at column 1 or
        // higher and column 0 is never used; a 3-letter word from column 3 fills columns 3, 2 and
        // 1.
        if (startCol - word.length() >= 0) {
            int index = 0;
            int col = startCol;
            placed = false;
            while (index < word.length()) {
                if (index == 0) {
                    // The whole span is checked once before any letter is written.
                    for (int checkCol = col, checkIndex = index; checkIndex < word.length(); ++checkIndex, --checkCol) {
                        if (GameScreen.tiles[startRow][checkCol].letter != '\0' && GameScreen.tiles[startRow][checkCol].letter != word.charAt(checkIndex)) {
                            placed = false;
                            break;
                        }
                        placed = true;
                    }
                }
                if (!placed || startCol - word.length() < 0) {
                    placed = false;
                    break;
                }
                GameScreen.tiles[startRow][col--].letter = word.charAt(index);
                ++index;
            }
        }
        if (placed) {
            this.addWord(word, startRow, startCol, startRow, startCol - (word.length() - 1));
        }
        return placed;
    }

    /**
     * Vertical counterpart of placeRight: writes word downward from startRow, with the same clash
     * scan and sharing of equal letters.
     */
    private boolean placeDown(final int startRow, final int startCol, final String word) {
        if (startRow < 0 || startRow >= GameScreen.gridRows || startCol < 0 || startCol >= GameScreen.gridCols) {
            return false;
        }
        boolean placed = false;
        // startRow plus the length must be below gridRows, so a downward word never reaches the
        // last row; with 8 rows a 4-letter word starts at row 3 at most and ends at row 6.
        if (word.length() + startRow < GameScreen.gridRows) {
            int index = 0;
            int row = startRow;
            placed = false;
            while (index < word.length()) {
                if (index == 0) {
                    // The whole span is checked once before any letter is written.
                    for (int checkRow = row, checkIndex = index; checkIndex < word.length(); ++checkIndex, ++checkRow) {
                        if (GameScreen.tiles[checkRow][startCol].letter != '\0' && GameScreen.tiles[checkRow][startCol].letter != word.charAt(checkIndex)) {
                            placed = false;
                            break;
                        }
                        placed = true;
                    }
                }
                if (!placed || word.length() + startRow >= GameScreen.gridRows) {
                    placed = false;
                    break;
                }
                GameScreen.tiles[row++][startCol].letter = word.charAt(index);
                ++index;
            }
        }
        if (placed) {
            this.addWord(word, startRow, startCol, startRow + (word.length() - 1), startCol);
        }
        return placed;
    }

    /**
     * Writes word toward lower rows, first letter at startRow and last at startRow - length + 1,
     * with the same all-or-nothing check.
     */
    private boolean placeUpward(final int startRow, final int startCol, final String word) {
        if (startRow < 0 || startRow >= GameScreen.gridRows || startCol < 0 || startCol >= GameScreen.gridCols) {
            return false;
        }
        boolean placed = false;
        // Requires startRow to be at least the length, so row 0 is never used; a 2-letter word
        // needs a startRow of 2 or more.
        if (startRow - word.length() >= 0) {
            int index = 0;
            int row = startRow;
            placed = false;
            while (index < word.length()) {
                if (index == 0) {
                    // The whole span is checked once before any letter is written.
                    for (int checkRow = row, checkIndex = index; checkIndex < word.length(); ++checkIndex, --checkRow) {
                        if (GameScreen.tiles[checkRow][startCol].letter != '\0' && GameScreen.tiles[checkRow][startCol].letter != word.charAt(checkIndex)) {
                            placed = false;
                            break;
                        }
                        placed = true;
                    }
                }
                if (!placed || startRow - word.length() < 0) {
                    placed = false;
                    break;
                }
                GameScreen.tiles[row--][startCol].letter = word.charAt(index);
                ++index;
            }
        }
        if (placed) {
            this.addWord(word, startRow, startCol, startRow - (word.length() - 1), startCol);
        }
        return placed;
    }

    /**
     * Records a placed word in targetWords with its end cell and picks letter indices for indices,
     * which markCells keeps shown and markRandomCell never hides. Each letter is rolled once at
     * 10, 15, 20 or 25 percent for gridSize 1 to 4, or 20 otherwise, and a success counts only
     * while fewer than gridSize and fewer than length-1 indices are chosen. A 5-letter word on
     * size 2 gets at most two indices and a 2-letter word at most one, so at least one index
     * always stays out, which markRandomCell's loop depends on.
     */
    private void addWord(final String word, final int startRow, final int startCol, final int endRow, final int endCol) {
        int revealed = 0;
        final WordSelection wordSelection = new WordSelection();
        wordSelection.word = word;
        wordSelection.found = false;
        wordSelection.startRow = startRow;
        wordSelection.startCol = startCol;
        wordSelection.endRow = endRow;
        wordSelection.endCol = endCol;
        wordSelection.indices.clear();
        for (byte index = 0; index < wordSelection.word.length(); ++index) {
            boolean reveal = false;
            switch (WordBoard.gridSize) {
            case 1: {
                reveal = this.chance(10);
                break;
            }
            case 2: {
                reveal = this.chance(15);
                break;
            }
            case 3: {
                reveal = this.chance(20);
                break;
            }
            case 4: {
                reveal = this.chance(25);
                break;
            }
            default: {
                reveal = this.chance(20);
                break;
            }
            }
            if (reveal && revealed < WordBoard.gridSize && revealed < wordSelection.word.length() - 1) {
                wordSelection.indices.add(Integer.valueOf(index));
                ++revealed;
            }
        }
        if (!WordBoard.targetWords.contains(wordSelection)) {
            WordBoard.targetWords.add(wordSelection);
        }
    }

    /**
     * Decides the starting hidden state of every placed word's cells, word by word in placement
     * order, for all levels but the tutorial. A word whose length and first or last letter match
     * an earlier word gets a fixed pattern: both end cells hidden, for words of three or more
     * letters the second cell shown, and any other inner cells rolled by difficulty. Other words
     * keep their indices shown and roll each remaining unhidden cell, so a cell shared by two
     * words takes whatever the later word writes.
     */
    private void markCells(final Tile[][] array) {
        for (int i = 0; i < WordBoard.targetWords.size(); ++i) {
            final WordSelection wordSelection = (WordSelection) WordBoard.targetWords.get(i);
            int startRow = wordSelection.startRow;
            int startCol = wordSelection.startCol;
            final String f = wordSelection.word;
            // Set when an earlier word has the same length and shares its first or last letter.
            boolean ambiguous = false;
            // Only earlier words are compared, so the first of two look-alike words is handled
            // normally and the second gets the fixed pattern; after COW, CAT counts because both
            // have 3 letters and start with C.
            for (int j = 0; j < i; ++j) {
                final String f2 = ((WordSelection) WordBoard.targetWords.get(j)).word;
                if (f.length() == f2.length() && (f.charAt(0) == f2.charAt(0) || f.charAt(f.length() - 1) == f2.charAt(f2.length() - 1))) {
                    ambiguous = true;
                }
            }
            int hiddenCount = 0;
            for (int k = 0; k < wordSelection.word.length(); ++k) {
                if (!ambiguous) {
                    if (wordSelection.containsIndex(k)) {
                        array[startRow][startCol].hidden = false;
                    }
                    else if (!array[startRow][startCol].hidden) {
                        // Cells already hidden by an earlier word are not rolled again and are not
                        // counted in hiddenCount.
                        array[startRow][startCol].hidden = this.chanceByDifficulty(WordBoard.gridSize);
                        if (array[startRow][startCol].hidden) {
                            ++hiddenCount;
                        }
                        // If this word's own rolls hid every one of its cells, the last cell is
                        // shown again, so a 4-letter word whose four rolls all hide keeps its
                        // fourth cell visible.
                        if (k == wordSelection.word.length() - 1 && hiddenCount == wordSelection.word.length()) {
                            array[startRow][startCol].hidden = false;
                        }
                    }
                }
                else if (k != 0 && k != wordSelection.word.length() - 1) {
                    array[startRow][startCol].hidden = this.chanceByDifficulty(WordBoard.gridSize);
                    // Forcing the second cell shown leaves a look-alike word at least one visible
                    // letter; for CAT the pattern becomes ? A ?.
                    if (k == 1) {
                        array[startRow][startCol].hidden = false;
                    }
                }
                else {
                    // End cells of a look-alike word are hidden even if addWord chose them, and
                    // the index is dropped so indices agrees with the grid.
                    if (wordSelection.containsIndex(k)) {
                        wordSelection.removeIndex(k);
                    }
                    array[startRow][startCol].hidden = true;
                }
                if (startRow != wordSelection.endRow) {
                    if (wordSelection.endRow > startRow) {
                        ++startRow;
                    }
                    else {
                        --startRow;
                    }
                }
                if (startCol != wordSelection.endCol) {
                    if (wordSelection.endCol > startCol) {
                        ++startCol;
                    }
                    else {
                        --startCol;
                    }
                }
            }
            // A normal word whose rolls hid nothing gets one cell hidden below: its first cell
            // when indices is empty, otherwise the first cell whose index is not in indices.
            // hiddenCount counts only this word's rolls, so this also runs when some of its cells
            // were already hidden by earlier words.
            if (!ambiguous && hiddenCount == 0) {
                int row = wordSelection.startRow;
                int col = wordSelection.startCol;
                for (int k = 0; k < wordSelection.word.length(); ++k) {
                    if ((wordSelection.indices.size() > 0 ? 1 : 0) == 0) {
                        // This writes GameScreen.tiles rather than array; generate passes
                        // GameScreen.tiles, so both name the same grid.
                        GameScreen.tiles[row][col].hidden = true;
                        break;
                    }
                    if (!wordSelection.containsIndex(k)) {
                        GameScreen.tiles[row][col].hidden = true;
                        break;
                    }
                    if (row != wordSelection.endRow) {
                        if (wordSelection.endRow > row) {
                            ++row;
                        }
                        else {
                            --row;
                        }
                    }
                    if (col != wordSelection.endCol) {
                        if (wordSelection.endCol > col) {
                            ++col;
                        }
                        else {
                            --col;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds each word's visible pattern, with ? for every hidden cell, and when the pattern reads
     * the same backwards and has two or more hidden cells, shows the first listed hidden cell
     * whose key is not in crossings. For CAT with both ends hidden, ?A? is symmetric, so one
     * hidden end is shown unless both are crossings. It reads crossings, so it must run after
     * recordOverlaps, and it prints each symmetric pattern to standard output.
     */
    private void checkPalindromes() {
        for (byte wordIndex = 0; wordIndex < WordBoard.targetWords.size(); ++wordIndex) {
            final WordSelection wordSelection = (WordSelection) WordBoard.targetWords.get(wordIndex);
            int startRow = wordSelection.startRow;
            int startCol = wordSelection.startCol;
            String s = "";
            final List list = new ArrayList();
            list.clear();
            for (int i = 0; i < wordSelection.word.length(); ++i) {
                if (GameScreen.tiles[startRow][startCol].hidden) {
                    s = String.valueOf(s) + '?';
                    list.add(new GridPoint(startRow, startCol));
                }
                else {
                    s = String.valueOf(s) + GameScreen.tiles[startRow][startCol].letter;
                }
                if (startRow != wordSelection.endRow) {
                    if (wordSelection.endRow > startRow) {
                        ++startRow;
                    }
                    else {
                        --startRow;
                    }
                }
                if (startCol != wordSelection.endCol) {
                    if (wordSelection.endCol > startCol) {
                        ++startCol;
                    }
                    else {
                        --startCol;
                    }
                }
            }
            // StringBuffer.reverse gives the pattern backwards; a pattern with no ? matches when
            // the word itself is a palindrome, but then list is empty and nothing changes, and a
            // single hidden cell is also left alone.
            if (s.equals(new StringBuffer(s).reverse().toString())) {
                System.out.println("palindrome:" + s);
                if (list.size() > 1) {
                    for (int j = 0; j < list.size(); ++j) {
                        final GridPoint point = (GridPoint) list.get(j);
                        if (!this.crossings.contains(cellKey(point.col, point.row))) {
                            System.out.println("palindrome changed alphabet:" + point.col + "  " + point.row);
                            GameScreen.tiles[point.col][point.row].hidden = false;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides exactly one cell per word, chosen at random among indices not in indices. It
     * never uncovers a cell.
     */
    private void markRandomCell(final Tile[][] array) {
        for (int i = 0; i < WordBoard.targetWords.size(); ++i) {
            final WordSelection wordSelection = (WordSelection) WordBoard.targetWords.get(i);
            int startRow = wordSelection.startRow;
            int startCol = wordSelection.startCol;
            int hiddenIndex;
            // This only ends because addWord leaves at least one index out of indices. An
            // empty word would make nextInt(0) throw IllegalArgumentException.
            do {
                hiddenIndex = this.random.nextInt(wordSelection.word.length());
            } while (wordSelection.containsIndex(hiddenIndex));
            // Walks the word's cells from its start toward its end and marks only the cell at
            // hiddenIndex, then stops.
            for (int j = 0; j < wordSelection.word.length(); ++j) {
                if (j == hiddenIndex) {
                    array[startRow][startCol].hidden = true;
                    break;
                }
                if (startRow != wordSelection.endRow) {
                    if (wordSelection.endRow > startRow) {
                        ++startRow;
                    }
                    else {
                        --startRow;
                    }
                }
                if (startCol != wordSelection.endCol) {
                    if (wordSelection.endCol > startCol) {
                        ++startCol;
                    }
                    else {
                        --startCol;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds crossings from the final grid and brings each word's indices in line with it: a
     * cell key seen a second time goes into crossings, and any listed index whose cell is now
     * hidden is passed to removeIndex. If every cell of a word is shown, its last cell is hidden,
     * and since this pass never shows a cell, each word leaves it with at least one hidden cell.
     */
    private void recordOverlaps() {
        this.crossings.clear();
        // list holds every key seen so far across all words, so a key met a third time is added to
        // crossings again.
        final List list = new ArrayList();
        for (byte wordIndex = 0; wordIndex < WordBoard.targetWords.size(); ++wordIndex) {
            final WordSelection wordSelection = (WordSelection) WordBoard.targetWords.get(wordIndex);
            int startRow = wordSelection.startRow;
            int startCol = wordSelection.startCol;
            int n = 0;
            for (int i = 0; i < wordSelection.word.length(); ++i) {
                if (list.contains(cellKey(startRow, startCol))) {
                    this.crossings.add(cellKey(startRow, startCol));
                }
                else {
                    list.add(cellKey(startRow, startCol));
                }
                if (!GameScreen.tiles[startRow][startCol].hidden) {
                    ++n;
                }
                else if (wordSelection.containsIndex(i)) {
                    wordSelection.removeIndex(i);
                }
                // n counts shown cells up to and including this one, so at the last letter n
                // equals the length only when the whole word is visible; a 4-letter word with no
                // hidden cell gets its fourth cell hidden.
                if (i == wordSelection.word.length() - 1 && n >= wordSelection.word.length()) {
                    GameScreen.tiles[startRow][startCol].hidden = true;
                }
                if (startRow != wordSelection.endRow) {
                    if (wordSelection.endRow > startRow) {
                        ++startRow;
                    }
                    else {
                        --startRow;
                    }
                }
                if (startCol != wordSelection.endCol) {
                    if (wordSelection.endCol > startCol) {
                        ++startCol;
                    }
                    else {
                        --startCol;
                    }
                }
            }
        }
    }

    /**
     * Chooses the cell the hint starts on and stores it in HintPainter.hintRow and hintCol. It
     * first scans rows 1 to 6 and columns 1 to 6, row by row, for a hidden cell whose letter
     * differs from answerLetter; failing that, it takes the first hidden cell of the whole grid in
     * row-major order, even one already answered. With no hidden cell the hint position is left as
     * it was. The first scan reads up to tiles[6][6], so the grid needs at least 7 rows and 7
     * columns.
     */
    public static void selectStartCell() {
        int i = 1;
        while (i < 7) {
            byte b;
            // The empty loop skips each cell that is shown or already holds its answer letter,
            // leaving b at the first cell still needing an answer, or at 7.
            for (b = 1; b < 7 && (!GameScreen.tiles[i][b].hidden || GameScreen.tiles[i][b].letter == GameScreen.tiles[i][b].answerLetter); b = (byte)(b + 1)) {}
            if (b < 7) {
                HintPainter.hintRow = i;
                HintPainter.hintCol = b;
                return;
            }
            ++i;
        }
        for (int j = 0; j < GameScreen.gridRows; ++j) {
            for (int k = 0; k < GameScreen.gridCols; ++k) {
                if (GameScreen.tiles[j][k].hidden) {
                    HintPainter.hintRow = j;
                    HintPainter.hintCol = k;
                    return;
                }
            }
        }
    }

    public WordGridFiller() {
        this.crossings = new ArrayList();
    }

    /**
     * Builds a level: scores and sorts the loaded words into WordBoard.allWords, clears
     * targetWords, runs seven placement passes, three placeWithTimeout passes on allWords
     * interleaved with four random-start passes on list, then hides cells and splits targetWords
     * into topWords and bottomWords. list is a second word source that is shuffled and pruned in
     * place; it and allWords must each still hold a word when a pass on them starts, or
     * iterator.next() throws.
     */
    public final void generate(final List list) {
        final List loadedLines = WordBoard.loadedLines;
        for (byte i = 0; i < loadedLines.size(); ++i) {
            final WordPosition wordPosition = (WordPosition) loadedLines.get(i);
            final String word = ((WordPosition) loadedLines.get(i)).word;
            // shared counts, over every other word, the letters of this word that appear in it,
            // counting repeated letters each time; the score is shared*5/length. For CAT, ACT and
            // DOG, CAT gets 3 from ACT and 0 from DOG, scoring 3*5/3 = 5.0, while DOG scores 0.
            int shared = 0;
            for (byte j = 0; j < loadedLines.size(); ++j) {
                if (j != i) {
                    final String word2 = ((WordPosition) loadedLines.get(j)).word;
                    for (int k = 0; k < word.length(); ++k) {
                        if (word2.contains(String.valueOf(word.charAt(k)))) {
                            ++shared;
                        }
                    }
                }
            }
            wordPosition.position = shared * 5.0f / word.length();
        }
        Collections.sort(loadedLines, new ScoreComparator());
        // allWords is rebuilt from scratch, so words from a previous level do not carry over.
        WordBoard.allWords.clear();
        for (byte i = 0; i < loadedLines.size(); ++i) {
            WordBoard.allWords.add(((WordPosition) loadedLines.get(i)).word);
        }
        // targetWords must start empty, because placeWithTimeout places at random only while fewer
        // than two words are on the grid.
        WordBoard.targetWords.clear();
        // Each pass removes what it placed from its own list, so the later allWords passes, with
        // shorter timeouts of 800 and 700 ms, try only words still unplaced.
        this.placeWithTimeout(WordBoard.allWords, 1000L);
        this.placeWordsBasic(list);
        this.placeWithTimeout(WordBoard.allWords, 800L);
        this.placeWordsMedium(list);
        Collections.sort(list, new LengthComparator());
        this.placeWordsSlow(list);
        Collections.reverse(list);
        this.placeWithTimeout(WordBoard.allWords, 700L);
        this.placeWordsFast(list);
        // Runs after the last pass so initials and restLetters cover every placed word.
        buildInitialsAndRest();
        final Tile[][] tiles = GameScreen.tiles;
        // The tutorial level (pack 0, level 0) hides one random unrevealed cell per word. Every
        // other level uses the difficulty-based hiding in markCells.
        if (Board.getPack() == 0 && Board.getLevel() == 0) {
            this.markRandomCell(tiles);
        }
        else {
            this.markCells(tiles);
        }
        // recordOverlaps must follow the hiding step, since it reads the hidden flags, and precede
        // checkPalindromes, which reads the crossings it builds.
        this.recordOverlaps();
        this.checkPalindromes();
        // Shuffling after all grid work changes only the order in which words are listed, not
        // their cells.
        Collections.shuffle(WordBoard.targetWords);
        // subList returns views of targetWords, so sorting them reorders targetWords itself, and a
        // later structural change to targetWords makes both views unusable. With 5 words, topWords
        // covers indices 0 and 1 and bottomWords 2 to 4, each half sorted separately by
        // BooleanFieldComparator.
        Collections.sort(WordBoard.topWords = WordBoard.targetWords.subList(0, WordBoard.targetWords.size() / 2), new BooleanFieldComparator());
        Collections.sort(WordBoard.bottomWords = WordBoard.targetWords.subList(WordBoard.targetWords.size() / 2, WordBoard.targetWords.size()), new BooleanFieldComparator());
        // The hint cell is chosen for the new grid only when HintPainter.hintShown is set.
        if (HintPainter.hintShown) {
            selectStartCell();
        }
    }
}
