package app.puzzle;

import app.board.Game2;

// TODO placeholder: replaced by the real question class.
public class TigerMouthMarkQuestion extends MoveQuestion {
    TigerMouthMarkQuestion(Game2 g) {
        super(g);
    }
}
