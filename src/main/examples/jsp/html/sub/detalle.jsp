<p>dos</p>
